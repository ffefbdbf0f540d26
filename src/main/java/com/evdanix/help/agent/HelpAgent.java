/*
 * Keeps the latest login's fields in one static array, with the id first as a decimal string.
 */
package com.evdanix.help.agent;

/**
 * 帮助中心的当前用户：登录或注册成功后记下用户信息，帮助中心以此识别提问的用户。
 */
public class HelpAgent {

    private static String[] user;

    /**
     * Synchronized, so the latest login replaces the earlier array whole.
     */
    public static synchronized void login(long userId, String mobile, String email, String studentName, String userName,
                                          String ext1, String ext2, String ext3, String ext4, String ext5) {
        user = new String[]{String.valueOf(userId), mobile, email, studentName, userName, ext1, ext2, ext3, ext4, ext5};
    }
}
