/*
 * Callback through which a chat message is delivered to its listener.
 */
package com.evdanix.living_sdk.living.duiachat.living.presenter;

import duia.living.sdk.chat.tools.DuiaChatMessage;

/**
 * 收到(或本地显示)一条聊天。
 */
public interface DuiaChatListener {
    void onHaveMessage(DuiaChatMessage msg);
}
