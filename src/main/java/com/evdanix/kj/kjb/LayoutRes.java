// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

/**
 * Each constant copies the same-named layout id from com.evdanix.qbankapp.R. A layout removed or
 * renamed in the app must be removed or renamed here too, or compilation fails.
 */
public final class LayoutRes {
    public static final int kjb_activity_custom_topic = R.layout.kjb_activity_custom_topic;
    public static final int kjb_activity_he_center = R.layout.kjb_activity_he_center;
    public static final int kjb_activity_home = R.layout.kjb_activity_home;
    public static final int kjb_activity_news_detail = R.layout.kjb_activity_news_detail;
    public static final int kjb_activity_send_news = R.layout.kjb_activity_send_news;
    public static final int kjb_activity_shaixuan = R.layout.kjb_activity_shaixuan;
    public static final int kjb_activity_show_iocarray = R.layout.kjb_activity_show_iocarray;
    public static final int kjb_activity_webview = R.layout.kjb_activity_webview;
    public static final int kjb_activity_xlistview = R.layout.kjb_activity_xlistview;
    public static final int kjb_item_my_topic = R.layout.kjb_item_my_topic;
    public static final int kjb_pop_answer_confirm_submit = R.layout.kjb_pop_answer_confirm_submit;
    /**
     * kjb_progress_dialog and kjb_pop_answer_confirm_submit sit alongside the screen layouts; the
     * class makes no distinction between activities, items and dialogs.
     */
    public static final int kjb_progress_dialog = R.layout.kjb_progress_dialog;
    public static final int kjb_talk_layout = R.layout.kjb_talk_layout;
    public static final int kjb_user_header = R.layout.kjb_user_header;
}
