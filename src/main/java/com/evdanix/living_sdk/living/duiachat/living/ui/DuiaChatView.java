/*
 * Callbacks a chat screen implements so that emoticon and gift picks, opening or closing the input
 * box, pager switches, incoming messages and chat filtering can all be pushed to it.
 */
package com.evdanix.living_sdk.living.duiachat.living.ui;

import android.graphics.drawable.Drawable;
import android.view.View;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 聊天页由DuiaChatPresenter驱动的界面动作。
 */
public interface DuiaChatView {
    void onSelectExp(String res, Drawable drawable);

    void onSelectGift(String tag, Drawable drawable, View animatorView);

    void openInput();

    void closeInput();

    void openViewPager(int type);

    void onMessage(DuiaChatMessage msg);

    void onChatFilter(boolean isShowInput);
}
