/*
 * Returns the download folder: a duiadown subfolder under the saved root, or under the phone root
 * when none is saved. The saved choice is read again on every call.
 */
package textdown;

import com.evdanix.duiadown.SPManager;
import com.evdanix.tool_core.helper.AppContextHelper;

import java.io.File;

import util.FileUtil;

/**
 * 缓存目录：选过缓存位置（DOWN_PATH，手机存储或SD卡）时用它，否则用手机存储。
 */
public class DownloadPathHelper {

    public static String getPath() {
        String path = SPManager.getInstance().getStringData(AppContextHelper.getContext(), "DOWN_PATH", null);
        if (path == null) {
            // Storage paths are set up lazily, the first time the default is needed.
            if (FileUtil.phonePath == null) FileUtil.initStoragePaths(AppContextHelper.getContext());
            path = FileUtil.phonePath;
        }
        return path + File.separator + "duiadown";
    }
}
