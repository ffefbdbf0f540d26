/*
 * Holds one title type code as a fixed value; FeatureFlags.getTypeCodeSorts builds a list of these
 * in answer-sheet order.
 */
package com.example.duia.olqbank.bean;

/** One title type in answer-sheet order. */
public class TypeCodeSort {
    private final int typeValue;

    public TypeCodeSort(int typeValue) {
        this.typeValue = typeValue;
    }

    public int getTypeValue() { return typeValue; }
}
