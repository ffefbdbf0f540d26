/*
 * Checks free-login parameters and gets this device's id.
 */
package pay.freelogin;

import android.text.TextUtils;

import com.evdanix.tool_core.helper.AppContextHelper;

import app.utils.StringUtils2;

/**
 * 免登录参数的检查与设备号。
 */
public class CommonUtils {

    /** 非空且不是"null" */
    public static boolean checkString(String s) {
        // Empty input, null and any case of "null" with spaces around it, such as " NULL ", fail;
        // "0" passes.
        return !TextUtils.isEmpty(s) && !"null".equalsIgnoreCase(s.trim());
    }

    /** 本机唯一设备号 */
    public static String getUniqueID() {
        return StringUtils2.getDeviceId(AppContextHelper.getContext());
    }
}
