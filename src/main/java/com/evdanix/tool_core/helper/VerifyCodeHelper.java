/*
 * Keeps the last send-code attempt in static fields shared by every caller. The many setters are
 * aliases that write the same field; for example, setCountdown(60) and saveCountDown(60) both
 * leave getCountDownSeconds returning 60.
 */
package com.evdanix.tool_core.helper;

/**
 * What the login screens remember of the last verification code sent: the phone it went to, the countdown
 * seconds it started with, whether it went out, and the session the server answered with. Kept for the life of
 * the process.
 */
public class VerifyCodeHelper {

    /**
     * Stays null until a setter runs, and cachedPhone returns it as it is.
     */
    private static String phone;
    /**
     * Stays 0 until one of the countdown setters runs.
     */
    private static int countDown;
    private static boolean codeSent;
    /**
     * Holds only the latest value; each setVerifySession call replaces the one before.
     */
    private static String verifySession;

    public static void setPhone(String phone) {
        VerifyCodeHelper.phone = phone;
    }

    public static void savePhone(String phone) {
        setPhone(phone);
    }

    public static void saveLastPhone(String phone) {
        setPhone(phone);
    }

    public static String cachedPhone() {
        return phone;
    }

    public static void setCountDownSeconds(int seconds) {
        countDown = seconds;
    }

    public static void setCountdownSeconds(int seconds) {
        setCountDownSeconds(seconds);
    }

    public static void setCountdown(int seconds) {
        setCountDownSeconds(seconds);
    }

    public static void saveCountDown(int seconds) {
        setCountDownSeconds(seconds);
    }

    public static int getCountDownSeconds() {
        return countDown;
    }

    public static void setCodeSent(boolean sent) {
        codeSent = sent;
    }

    public static void setVerifySession(String session) {
        verifySession = session;
    }
}
