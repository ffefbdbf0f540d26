/*
 * Static fields shared by all login pages for the life of the process: the phone, the remaining
 * seconds, the send-choice flag and the last account. They start as null, 0 and false.
 */
package duia.duiaapp.login.core.helper;

import com.evdanix.tool_core.helper.VerifyCodeHelper;

/**
 * 验证码倒计时在各登录页之间共用：发送验证码的手机号和剩余秒数(0为可以重新发送)。
 */
public class CountDownConfig {

    /** 默认倒计时秒数 */
    private static final int DEFAULT_SECONDS = 60;

    private static String phone;
    private static int seconds;
    private static boolean showDialog;
    /** 上次密码登录成功的账号 */
    private static String lastAccount;

    public static String getPhone() {
        return phone;
    }

    public static void setPhone(String p) {
        phone = p;
    }

    public static String getLastAccount() {
        return lastAccount;
    }

    public static void setLastAccount(String account) {
        lastAccount = account;
    }

    public static void setCodeSent(boolean sent) {
        // The flag is forwarded to VerifyCodeHelper and not stored in this class.
        VerifyCodeHelper.setCodeSent(sent);
    }

    public static int getSeconds() {
        return seconds;
    }

    /**
     * This setter and the other seconds setters all write the same field, so the last writer wins;
     * nothing in this class counts the seconds down.
     */
    public static void setSeconds(int s) {
        seconds = s;
    }

    public static int getCountDownSeconds() {
        return seconds;
    }

    public static void setCountDownSeconds(int s) {
        seconds = s;
    }

    public static void setCountDown(int s) {
        seconds = s;
    }

    public static void setCountDownTime(int s) {
        seconds = s;
    }

    public static void setRemainTime(int s) {
        seconds = s;
    }

    public static void setRemainingTime(int s) {
        seconds = s;
    }

    public static int getDefaultConfig() {
        // Returns the constant only; seconds keeps its value until a setter is called.
        return DEFAULT_SECONDS;
    }

    /** 发送验证码前是否让用户选择短信或语音 */
    public static boolean shouldShowDialog() {
        return showDialog;
    }

    public static void setShowDialog(boolean show) {
        showDialog = show;
    }
}
