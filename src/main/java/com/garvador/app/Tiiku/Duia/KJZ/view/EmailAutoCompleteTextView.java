/*
 * Auto-complete text view for the email field, with no behaviour added to the AppCompat widget.
 */
package com.garvador.app.Tiiku.Duia.KJZ.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * 个人信息页的邮箱输入框
 */
public class EmailAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    /**
     * Only the two-argument constructor exists, which is the one used when inflating from XML.
     */
    public EmailAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
