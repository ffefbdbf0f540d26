// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

public final class IdRes {
    public static final int againbutton = R.id.againbutton;
    public static final int bar_back = R.id.bar_back;
    public static final int bar_right = R.id.bar_right;
    public static final int bar_title = R.id.bar_title;
    public static final int he_cennter_lv = R.id.he_cennter_lv;
    public static final int kjb_item_topic_date_tv = R.id.kjb_item_topic_date_tv;
    public static final int kjb_item_topic_reply_tv = R.id.kjb_item_topic_reply_tv;
    public static final int kjb_item_topic_title_tv = R.id.kjb_item_topic_title_tv;
    public static final int kjb_user_header_iv = R.id.kjb_user_header_iv;
    public static final int kjb_user_header_name_tv = R.id.kjb_user_header_name_tv;
    public static final int kjb_webview = R.id.kjb_webview;
    public static final int nonetwork_layout = R.id.nonetwork_layout;
    public static final int webview_qq_iv = R.id.webview_qq_iv;
}
