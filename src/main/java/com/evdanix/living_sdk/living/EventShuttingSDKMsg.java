/*
 * Event object that carries one flag.
 */
package com.evdanix.living_sdk.living;

/**
 * 昵称页离开时通知宿主关闭直播SDK的页面(shutting为true)。
 */
public class EventShuttingSDKMsg {
    private final boolean shutting;

    public EventShuttingSDKMsg(boolean shutting) {
        this.shutting = shutting;
    }
}
