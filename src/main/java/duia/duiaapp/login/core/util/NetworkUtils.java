/*
 * Static helpers shared by the login screens. They check connectivity through the application
 * context, hide the soft keyboard, and run regex checks for phone numbers, passwords, nicknames
 * and accounts. Most public methods are aliases that end in hasNetwork, hideKeyboard or
 * isPhoneValid.
 */
package duia.duiaapp.login.core.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.ToastUtil;

/**
 * 登录页面用的网络、键盘和输入校验工具。
 */
public class NetworkUtils {

    public static boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContextHelper.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and a network that is still
        // connecting counts as false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable() {
        return hasNetwork();
    }

    public static boolean isNetworkConnected() {
        return hasNetwork();
    }

    public static boolean isConnected() {
        return hasNetwork();
    }

    /** 没有网络时提示用户 */
    public static void checkNetwork(Activity activity) {
        if (!hasNetwork()) {
            // Only shows a toast and returns nothing, so a caller that must stop without a network
            // still has to check hasNetwork.
            ToastUtil.show("网络连接失败，请检查网络");
        }
    }

    public static void hideKeyboard(Activity activity) {
        // A null activity, or no focused view, does nothing, because the keyboard is hidden
        // through the focused view's window token.
        View focus = activity == null ? null : activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    public static void hideInput(Activity activity) {
        hideKeyboard(activity);
    }

    /** 11位、1开头的手机号 */
    public static boolean isPhoneValid(String phone) {
        // matches() must cover the whole string: "12345678901" passes, while "+8612345678901" and
        // any 10-digit number fail, and null is false.
        return phone != null && phone.matches("1\\d{10}");
    }

    public static boolean isValidPhone(String phone) {
        return isPhoneValid(phone);
    }

    /** 密码只能是字母、数字和常用符号，不能有空格、中文等 */
    public static boolean hasIllegalChar(String text) {
        // \x21-\x7E is printable ASCII without the space, so "abc 123" or any CJK character
        // returns true, while null and "" return false.
        return text != null && !text.matches("[\\x21-\\x7E]*");
    }

    /** 昵称只能是中文、字母、数字、下划线 */
    public static boolean hasSpecialChar(String text) {
        return text != null && !text.matches("[\\u4e00-\\u9fa5A-Za-z0-9_]*");
    }

    /** 账号：手机号或者字母数字组成的用户名 */
    public static boolean isValidAccount(String account) {
        return isPhoneValid(account) || (account != null && account.matches("[A-Za-z0-9_@.]{4,30}"));
    }
}
