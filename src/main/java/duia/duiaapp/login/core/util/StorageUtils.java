/*
 * Prefers the app-specific external files directory and falls back to internal files when external
 * storage is unavailable, in which case getExternalFilesDir returns null.
 */
package duia.duiaapp.login.core.util;

import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

/**
 * 登录模块存放文件(如注册用的头像)的目录，以"/"结尾。
 */
public class StorageUtils {

    public static String getStoragePath() {
        File dir = AppContextHelper.getContext().getExternalFilesDir(null);
        if (dir == null) {
            dir = AppContextHelper.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
