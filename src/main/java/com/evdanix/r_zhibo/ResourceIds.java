package com.evdanix.r_zhibo;

import com.evdanix.qbankapp.R;

/**
 * 直播提醒模块使用的资源 id，取自应用的 R。
 */
public final class ResourceIds {

    public static final class Strings {
        public static final int app_name = R.string.app_name;
    }

    public static final class Drawables {
        public static final int ic_launcher = R.drawable.ic_launcher;
    }
}
