package com.evdanix.module_frame.offline;

import com.evdanix.tool_core.helper.ToastUtil;

import downstate.DownNetConfig;

/**
 * 离线缓存模块的入口：设置页改动缓存开关时告知模块；打开离线缓存列表。
 * 离线缓存列表页不在本程序里（没有这个模块），打开时只提示暂不可用。
 */
public class OfflineFrameHelper {
    private static boolean allowDownAuto;

    public static void changeAllowDownAuto(boolean allow) {
        allowDownAuto = allow;
    }

    public static void changeAllow234GDown(boolean allow) {
        // 下载模块按 DownNetConfig 决定移动网络下是否暂停新任务；关掉后回到“还没选过”，缓存页会再问
        DownNetConfig.allowMobileNet = DownNetConfig.allowMobileNetConfig = allow ? 1 : -1;
    }

    public static void startOfflineCache() {
        ToastUtil.showToast("离线缓存暂不可用");
    }
}
