// Stand-in for the CC SDK's com.bokecc.sdk.mobile.util.DWStorageUtil: hands out the one DWSdkStorage.
package com.bokecc.sdk.mobile.util;

public class DWStorageUtil {
    private static final DWSdkStorage STORAGE = new DWSdkStorage();

    public static DWSdkStorage getDWSdkStorage() {
        return STORAGE;
    }
}
