/*
 * containAction needs every bit of action to be set. With config 0b101, action 0b001 passes but
 * 0b011 fails, and action 0 always passes.
 */
package com.evdanix.living_sdk.living.ui.helper;

/**
 * 直播/回放的功能开关按位保存在actionConfig里。
 */
public class LivingVodHelper {

    /** actionConfig是否带有action这一位(或这几位) */
    public static boolean containAction(int actionConfig, int action) {
        return (actionConfig & action) == action;
    }
}
