package com.evdanix.qbankbase;

/**
 * 旧版题库的页面读取的资源 id，取自 R。
 */
public final class AppResources {

    public static final class color {
        public static final int qbank_daynight_group8 = R.color.qbank_daynight_group8;
    }
}
