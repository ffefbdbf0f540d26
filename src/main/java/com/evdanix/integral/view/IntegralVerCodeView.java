/*
 * Turns an edit text into a fixed-length numeric code field. The constructor sets a number input
 * type, caps the length at CODE_LENGTH, and attaches a watcher that reports every text change.
 * showSoftInput focuses the field and asks the input method to show the keyboard.
 */
package com.evdanix.integral.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 短信验证码输入框：每输入一位回调 onInput，输满 6 位回调 onSucess(验证码)。
 */
public class IntegralVerCodeView extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    public interface OnInputListener {
        void onInput();

        void onSucess(String code);
    }

    private OnInputListener onInputListener;

    public IntegralVerCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter rejects a seventh character, so reaching exactly CODE_LENGTH is the
        // completion test.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) return;
                // onInput fires on deletions too; typing 6 digits, deleting one and retyping it
                // calls onSucess twice.
                onInputListener.onInput();
                if (s.length() == CODE_LENGTH) {
                    onInputListener.onSucess(s.toString());
                }
            }
        });
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public void showSoftInput() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is only a request, which the system may decline; the null check covers a
        // missing service.
        if (imm != null) imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }
}
