/*
 * Strips emoji and other symbol characters from typed or pasted text, and leaves the rest
 * unchanged.
 */
package com.evdanix.ai_class.hepler;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤：去掉表情等符号字符（代理对与其他符号），其余原样保留。
 */
public class EditInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            int type = Character.getType(c);
            boolean drop = type == Character.SURROGATE || type == Character.OTHER_SYMBOL;
            // The builder is created only at the first dropped character and is seeded with the
            // text kept so far. For "a😀b", the first surrogate starts the builder with "a", the
            // second surrogate is skipped, and "b" is appended, giving "ab".
            if (drop && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!drop && kept != null) {
                kept.append(c);
            }
        }
        // null keeps the input unchanged
        return kept;
    }
}
