/*
 * One task table for the whole process; as a ConcurrentHashMap it takes updates from any thread
 * but rejects a null id or task.
 */
package com.evdanix.duiadown;

import com.evdanix.textdown.DownTaskEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务表：任务id -> 任务（downType 10/20/30/40/99），供各页面同步下载状态。
 */
public class DuiaDownData {

    private static final Map<String, DownTaskEntity> DOWN_TASKS = new ConcurrentHashMap<>();

    public static Map<String, DownTaskEntity> getDownTasks() {
        return DOWN_TASKS;
    }
}
