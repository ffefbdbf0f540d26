/*
 * Chat helpers. One turns option 1 or 2 into a single character drawn as an image. The other
 * decides whether outgoing text must be blocked, checking the built-in rules first and then the
 * online word list.
 */
package com.evdanix.living_sdk.living.duiachat.living.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.LivingUtils;

/**
 * 聊天工具：扣1/扣2选项的图片，发言前的屏蔽词检查。
 */
public class ChatUtil {

    /** 选项1或2显示成的图片(一个字符上的ImageSpan) */
    public static CharSequence getOptionImage(Context context, int option) {
        // Any option other than 1 gets the second image, so 0 or 3 would also show it.
        Drawable drawable = context.getResources().getDrawable(option == 1 ? R.drawable.living_kou1 : R.drawable.living_kou2);
        // An ImageSpan draws its drawable within the drawable's bounds, which start empty, so the
        // intrinsic size is set here to show the image at its natural dimensions.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString span = new SpannableString(String.valueOf(option));
        span.setSpan(new ImageSpan(drawable), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * 是否含有不能发的词：内置的过滤规则，或在线配置的屏蔽词(sensitive，以逗号或竖线分隔)。
     */
    public static boolean checkChat(String text, Context context, String sensitive) {
        // Null or empty text is never blocked, so the later checks can assume there is text.
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (LivingUtils.checkChat(text)) {
            return true;
        }
        if (!TextUtils.isEmpty(sensitive)) {
            // Splits on an ASCII comma, a full-width comma or a vertical bar. For example, "a,,b"
            // gives an empty piece, which the trim check skips so that it does not match every
            // text.
            for (String word : sensitive.split("[,，|]")) {
                if (word.trim().length() > 0 && text.contains(word.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
