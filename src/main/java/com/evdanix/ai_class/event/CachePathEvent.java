/*
 * path is display text rather than a file path, and it is final.
 */
package com.evdanix.ai_class.event;

/**
 * 选定的缓存位置（如 "手机存储：12.3G可用"），供显示缓存位置的页面刷新。
 */
public class CachePathEvent {

    public final String path;

    public CachePathEvent(String path) {
        this.path = path;
    }
}
