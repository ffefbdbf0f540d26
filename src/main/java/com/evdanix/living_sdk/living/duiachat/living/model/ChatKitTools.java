/*
 * Static helpers shared by the chat code. Gift markers are bracketed keys mapped to drawables
 * through a lazily built map. Incoming text is stripped of tags and whitespace before it is
 * checked for emptiness or gifts, and matching gifts are also queued for the notice display.
 * Outgoing text is HTML-escaped and wrapped in a span. convetToSpan uses the same map to swap
 * markers for images when text is shown.
 */
package com.evdanix.living_sdk.living.duiachat.living.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.evdanix.living_sdk.R;
import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.emotion.LivingGiftNoticeManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import duia.living.sdk.chat.tools.DuiaChatMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天的工具方法。礼物以"【gift_名称】"的文字在聊天里发送，getGiftMap给出每个礼物文字对应的图；
 * 收到礼物时放进礼物通知队列。发出的文字包成&lt;span&gt;富文本。
 */
public class ChatKitTools {

    public static final String GIFT_FLOWER = "【gift_鲜花】";
    public static final String GIFT_APPLAUD = "【gift_掌声】";
    /**
     * Non-greedy, so two markers side by side give two matches instead of one long match.
     */
    private static final Pattern KEY = Pattern.compile("【.+?】");

    /**
     * Built once with the first context given and shared afterwards; the same Drawable objects are
     * reused for every span.
     */
    private static Map<String, Drawable> giftMap;

    public static Map<String, Drawable> getGiftMap(Context context) {
        if (giftMap == null) {
            giftMap = new HashMap<String, Drawable>();
            giftMap.put(GIFT_FLOWER, context.getResources().getDrawable(R.drawable.living_gift_flower));
            giftMap.put(GIFT_APPLAUD, context.getResources().getDrawable(R.drawable.living_gift_applaud));
        }
        return giftMap;
    }

    /** 去掉标签、&amp;nbsp;和空白，只留文字 */
    public static String strToDenoise(String input) {
        if (input == null) {
            return "";
        }
        // Example: "<b>a b</b>&nbsp;" becomes "ab". Null becomes "".
        return input.replaceAll("<[^>]*>", "").replaceAll("&nbsp;", "").replaceAll("\\s", "");
    }

    /** 文字里的礼物换成图 */
    public static Spannable convetToSpan(String input) {
        SpannableString span = new SpannableString(input == null ? "" : input);
        Map<String, Drawable> gifts = getGiftMap(AppContextHelper.getContext());
        Matcher matcher = KEY.matcher(span);
        while (matcher.find()) {
            // Bracketed text that is not a known gift stays plain text.
            Drawable drawable = gifts.get(matcher.group());
            if (drawable != null) {
                // This sets bounds on the shared Drawable, which is required before ImageSpan can
                // draw it.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                span.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return span;
    }

    /**
     * 收到一条聊天：空消息丢掉(返回null)；礼物另外放进礼物通知队列。
     */
    public static DuiaChatMessage onHaveMessage(DuiaChatMessage msg) {
        String text = strToDenoise(msg.getStr_text());
        // A message is dropped only when both its text and its rich form are empty after
        // stripping.
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(strToDenoise(msg.getStr_rich()))) {
            return null;
        }
        // The whole stripped text must equal a gift key, so "【gift_鲜花】hi" does not count as a
        // gift.
        if (getGiftMap(AppContextHelper.getContext()).containsKey(text)) {
            LivingGiftNoticeManager.addGift(new LivingGiftNoticeManager.NoticeGift(msg.getSendName(), text, msg.getHeadImg()));
        }
        return msg;
    }

    /** 要发出的文字转成富文本 */
    public static String onSendText(LivingInfoBean livingInfo, String text) {
        // htmlEncode escapes markup characters, so "a<b" becomes "<span>a&lt;b</span>" and user
        // text cannot add tags.
        return "<span>" + TextUtils.htmlEncode(text == null ? "" : text) + "</span>";
    }
}
