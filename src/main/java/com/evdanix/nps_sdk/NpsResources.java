package com.evdanix.nps_sdk;

import com.evdanix.qbankapp.R;

/**
 * NPS 模块使用的资源 id，取自应用的 R。
 */
public final class NpsResources {
    public static final class string {
        public static final int nps_submiting = R.string.nps_submiting;
        public static final int nps_mark_score_no_select = R.string.nps_mark_score_no_select;
        public static final int nps_text2 = R.string.nps_text2;
        public static final int nps_text3 = R.string.nps_text3;
        public static final int nps_text4 = R.string.nps_text4;
        public static final int nps_confirm = R.string.nps_confirm;
        public static final int nps_cancel = R.string.nps_cancel;
    }

    public static final class layout {
        public static final int nps_activity_give_mark = R.layout.nps_activity_give_mark;
    }

    public static final class id {
        public static final int nps_score_group = R.id.nps_score_group;
        public static final int nps_submit = R.id.nps_submit;
    }
}
