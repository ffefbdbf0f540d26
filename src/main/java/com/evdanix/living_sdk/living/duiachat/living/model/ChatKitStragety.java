/*
 * Contract for the chat channel used by the chat presenter; ChatKitProxy is the implementation
 * shown.
 */
package com.evdanix.living_sdk.living.duiachat.living.model;

import android.text.Spanned;

import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 聊天通道：发消息、把富文本转成可显示的文字、当前用户的昵称。
 */
public interface ChatKitStragety {
    /**
     * In ChatKitProxy this is where the user name is captured, so it comes before the other calls.
     */
    void init();

    void sendMessage(LivingInfoBean livingInfo, DuiaChatMessage msg);

    Spanned transRichText(String rich);

    String getUserName();
}
