package com.evdanix.living_sdk.living.duiachat.living.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.evdanix.living_sdk.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天的工具方法。礼物以"【gift_名称】"的文字在聊天里发送，getGiftMap给出每个礼物文字对应的图。
 */
public class ChatKitTools {

    public static final String GIFT_FLOWER = "【gift_鲜花】";
    public static final String GIFT_APPLAUD = "【gift_掌声】";

    private static Map<String, Drawable> giftMap;

    public static Map<String, Drawable> getGiftMap(Context context) {
        if (giftMap == null) {
            giftMap = new HashMap<String, Drawable>();
            giftMap.put(GIFT_FLOWER, context.getResources().getDrawable(R.drawable.living_gift_flower));
            giftMap.put(GIFT_APPLAUD, context.getResources().getDrawable(R.drawable.living_gift_applaud));
        }
        return giftMap;
    }
}
