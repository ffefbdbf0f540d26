// Resource ids that the forum library code reads instead of R, filled from the app's R.
package com.evdanix.duiba.kjb_lib;

import com.evdanix.qbankapp.R;

public final class KjbLibResources {
    public static final class Id {
        public static final int bar_back = R.id.bar_back;
        public static final int bar_right = R.id.bar_right;
        public static final int bar_title = R.id.bar_title;
        public static final int he_cennter_lv = R.id.he_cennter_lv;
        public static final int kjb_category_list_lv = R.id.kjb_category_list_lv;
        public static final int kjb_custom_topic_xlv = R.id.kjb_custom_topic_xlv;
        public static final int kjb_title_layout = R.id.kjb_title_layout;
    }

    public static final class Layout {
        public static final int kjb_lib_activity_category_list = R.layout.kjb_lib_activity_category_list;
        public static final int kjb_lib_activity_custom_topic = R.layout.kjb_lib_activity_custom_topic;
        public static final int kjb_lib_activity_he_center = R.layout.kjb_lib_activity_he_center;
    }

    public static final class String {
        public static final int kjb_lib_ganjing = R.string.kjb_lib_ganjing;
        public static final int kjb_lib_text_already_by_manager_shield = R.string.kjb_lib_text_already_by_manager_shield;
        public static final int kjb_lib_text_category = R.string.kjb_lib_text_category;
        public static final int kjb_lib_text_he_center_page = R.string.kjb_lib_text_he_center_page;
        public static final int kjb_lib_text_no_more_content = R.string.kjb_lib_text_no_more_content;
        public static final int net_error_tip = R.string.net_error_tip;
    }

    public static final class id {
        public static final int title_layout = R.id.title_layout;
        public static final int vv_video = R.id.vv_video;
    }

    public static final class layout {
        public static final int kjb_lib_activity_video_for_ask = R.layout.kjb_lib_activity_video_for_ask;
    }
}
