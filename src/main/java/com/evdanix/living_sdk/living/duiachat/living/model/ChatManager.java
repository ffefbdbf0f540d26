/*
 * Singleton that holds the player kit and action config for the current room. DuiaChatFragment
 * fills it when its view is created, and it is cleared through destroy.
 */
package com.evdanix.living_sdk.living.duiachat.living.model;

import com.evdanix.living_sdk.living.ui.living.duiaplayer.DuiaLivingKitProxy;

/**
 * 当前直播间的聊天通道：聊天页拿到播放器时登记进来，聊天的presenter从这里取。
 */
public class ChatManager {

    private static final ChatManager INSTANCE = new ChatManager();

    private DuiaLivingKitProxy kitProxy;
    private int kit_ActionConfig;

    public static ChatManager get() {
        return INSTANCE;
    }

    public void init(DuiaLivingKitProxy kitProxy, int actionConfig) {
        this.kitProxy = kitProxy;
        this.kit_ActionConfig = actionConfig;
    }

    public DuiaLivingKitProxy getKitProxy() {
        return kitProxy;
    }

    public int getKit_ActionConfig() {
        return kit_ActionConfig;
    }

    /**
     * The chat listener is detached from the kit before the reference is dropped, so a kit that
     * stays alive no longer calls into the old chat.
     */
    public void destroy() {
        if (kitProxy != null) {
            kitProxy.setDuiaChatListener(null);
        }
        kitProxy = null;
        kit_ActionConfig = 0;
    }
}
