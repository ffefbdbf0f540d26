/*
 * Writes the two download-location flags to preferences; other code reads them back by the same
 * keys.
 */
package com.garvador.app.Tiiku.Duia.KJZ.util;

import android.content.Context;

/**
 * 下载位置的选择：是否用SD卡（is_choose_SDCard），选择框是否显示过
 */
public class DownloadPathUtils {

    public static void setUseSdCard(Context context, boolean useSdCard) {
        PreferenceUtils.putBoolean(context, "is_choose_SDCard", useSdCard);
    }

    public static void setDialogShowing(Context context, boolean showing) {
        PreferenceUtils.putBoolean(context, "download_path_dialog_showing", showing);
    }
}
