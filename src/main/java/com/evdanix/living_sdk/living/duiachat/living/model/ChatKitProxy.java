/*
 * Chat channel that sends through the DuiaLivingKitProxy public chat. init copies the player's
 * nickname, and sendMessage then wraps the text as escaped rich text, stamps that name and hands
 * the message to the kit. A missing kit or a refused send shows a toast instead of failing.
 */
package com.evdanix.living_sdk.living.duiachat.living.model;

import android.text.Html;
import android.text.Spanned;

import com.evdanix.living_sdk.living.duiachat.living.entity.LivingInfoBean;
import com.evdanix.living_sdk.living.duiachat.living.presenter.DuiaChatListener;
import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;
import com.evdanix.tool_core.helper.ToastUtil;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 通过展示互动播放器的公聊发消息；发出的消息由播放器回传给聊天页。没进入直播间时发不出去，会提示。
 */
public class ChatKitProxy implements ChatKitStragety {

    private final int actionConfig;
    private final DuiaLivingKitProxy kitProxy;
    private final DuiaChatListener chatListener;
    private String userName;

    public ChatKitProxy(int actionConfig, DuiaLivingKitProxy kitProxy, DuiaChatListener chatListener) {
        this.actionConfig = actionConfig;
        this.kitProxy = kitProxy;
        this.chatListener = chatListener;
    }

    @Override
    public void init() {
        // Must run before sendMessage, or messages go out with a null sender name; a null kit
        // leaves the name null.
        userName = kitProxy == null ? null : kitProxy.getNickName();
    }

    @Override
    public void sendMessage(LivingInfoBean livingInfo, DuiaChatMessage msg) {
        // The plain text stays on the message, and the rich form is added alongside it.
        msg.setStr_rich(ChatKitTools.onSendText(livingInfo, msg.getStr_text()));
        msg.setSendName(getUserName());
        // The same toast covers both a kit that was never set and one that returns false.
        if (kitProxy == null || !kitProxy.sendPublicChat(msg)) {
            ToastUtil.show("还没有进入直播间，暂时不能发言");
        }
    }

    @Override
    public Spanned transRichText(String rich) {
        // Null becomes an empty string, so the result is never null.
        return Html.fromHtml(rich == null ? "" : rich);
    }

    @Override
    public String getUserName() {
        return userName;
    }
}
