// Stand-in for the Gensee SDK's chat text view com.gensee.view.MyTextViewEx: shows a chat line with its sender's name
// coloured and each expression key (text in 【】) drawn as its picture, taken from the pictures cached here or from the
// registered AbsChatResource.
package com.gensee.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.TextView;

import com.gensee.chat.gif.AbsChatResource;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyTextViewEx extends TextView {
    private static final Pattern EXPRESSION = Pattern.compile("【[^】]+】");
    private static final SparseArray<Drawable> gifDrawableCache = new SparseArray<>();

    public MyTextViewEx(Context context) {
        super(context);
    }

    public MyTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void putGifDrawableCache(int id, Drawable drawable) {
        gifDrawableCache.put(id, drawable);
    }

    /**
     * Shows the text; its first nameLength characters (the sender's name) in blue, or in orange for the user's own lines;
     * with isWelcome the whole line is grey.
     */
    public void setRichText(String text, int nameLength, boolean isSelf, boolean isWelcome) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        int end = Math.min(Math.max(nameLength, 0), builder.length());
        if (isWelcome) {
            builder.setSpan(new ForegroundColorSpan(Color.GRAY), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (end > 0) {
            builder.setSpan(new ForegroundColorSpan(isSelf ? 0xFFFF8800 : 0xFF3385FF), 0, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Matcher matcher = EXPRESSION.matcher(builder);
        while (matcher.find()) {
            Drawable drawable = gifDrawableCache.get(AbsChatResource.drawableIdFor(matcher.group()));
            if (drawable == null) {
                drawable = AbsChatResource.drawableFor(matcher.group());
            }
            if (drawable != null) {
                if (drawable.getBounds().isEmpty()) {
                    int size = (int) getTextSize();
                    drawable.setBounds(0, 0, size, size);
                }
                builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(builder);
    }
}
