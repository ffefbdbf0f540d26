package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

/**
 * 随身学存放文件（头像等）的目录：应用的外部文件目录，没有时为内部文件目录
 */
public class StorageUtils {

    public static String getStorageDir() {
        Context context = AppContextHelper.getContext();
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** 用户头像的本地副本 */
    public static String getUserPicPath(int userId) {
        return getStorageDir() + "/p" + userId + ".jpg";
    }
}
