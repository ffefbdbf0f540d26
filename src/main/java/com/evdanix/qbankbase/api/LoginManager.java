/*
 * Static read-only views over QbankApi and VersionInfo. getSubject and getUserInfo return the same
 * VersionInfo object as getQbankInfo.
 */
package com.evdanix.qbankbase.api;

import com.evdanix.qbankbase.bean.VersionInfo;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * The question bank's view of its host's user (set through QbankApi) and of the current SKU and subject
 * (VersionInfo). A user id of 0 is a user who is not logged in.
 */
public class LoginManager {

    public static long getUserId() {
        return QbankApi.getUserId();
    }

    public static boolean isLogin() {
        // Login is judged by the stored id alone, so after QbankApi.setUser(null) this is false.
        return getUserId() != 0;
    }

    public static boolean isVip() {
        return QbankApi.isVip();
    }

    /** The current SKU and subject. */
    public static VersionInfo getQbankInfo() {
        return VersionInfo.getInstance(AppContextHelper.getContext());
    }

    public static VersionInfo getSubject() {
        return getQbankInfo();
    }

    public static VersionInfo getUserInfo() {
        return getQbankInfo();
    }
}
