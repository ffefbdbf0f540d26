/*
 * Gathers the app R values this module uses under nested classes, so module code names these
 * constants instead of the app's R; each field copies the matching R value.
 */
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

    public static final class style {
        public static final int MyDialog1 = R.style.MyDialog1;
    }

    public static final class layout {
        public static final int dialog_loading_process = R.layout.dialog_loading_process;
    }

    public static final class id {
        public static final int tv_show = R.id.tv_show;
    }
}
