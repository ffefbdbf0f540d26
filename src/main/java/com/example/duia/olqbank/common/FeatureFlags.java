/*
 * Process-wide switches and title-type codes for the question bank's screens. Everything except
 * getTypeCodeSorts is static, so a change made by one screen is seen by every other. itemCounter
 * in particular is shared mutable state that each sheet must reset before numbering its cells.
 * getTypeCodeSorts builds a fresh list on every call, so a caller may reorder or trim it without
 * affecting others.
 */
package com.example.duia.olqbank.common;

import android.content.Context;

import com.example.duia.olqbank.bean.TypeCodeSort;

import java.util.ArrayList;

/** Switches of the question bank's screens, and its title types. */
public class FeatureFlags {
    /** Notices and web pages offer sharing (through ShareSDK). */
    public static boolean shareEnabled = true;
    public static boolean canShare = true;

    public static final int TYPE_SINGLE_CHOICE = 1;
    public static final int TYPE_MULTIPLE_CHOICE = 2;
    public static final int TYPE_JUDGMENT = 3;
    public static final int TYPE_MULTI_ANSWER = 6;
    public static final int TYPE_UNDEFINED_CHOICE = 7;
    public static final int TYPE_ACCOUNTING_ENTRY = 8;
    public static final int TYPE_MATERIAL = 11;

    /** Running number of the answer sheet's cells, reset before each sheet is drawn. */
    public static int itemCounter = 0;

    /** The title types in answer-sheet order: choices, judgment, then the written types 4-13. */
    public ArrayList<TypeCodeSort> getTypeCodeSorts(Context context) {
        ArrayList<TypeCodeSort> sorts = new ArrayList<TypeCodeSort>();
        for (int type : new int[]{1, 2, 7, 3, 6, 8, 4, 5, 9, 10, 11, 12, 13}) {
            sorts.add(new TypeCodeSort(type));
        }
        return sorts;
    }
}
