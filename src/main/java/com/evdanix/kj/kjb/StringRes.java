// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

/**
 * Every field copies the R.string id of the same name, so renaming or removing a string in R
 * breaks compilation here rather than at the callers.
 */
public final class StringRes {
    public static final int cancel_collect = R.string.cancel_collect;
    public static final int clear_all = R.string.clear_all;
    public static final int edit = R.string.edit;
    public static final int finish = R.string.finish;
    /**
     * ganjing is the text the list handlers show when page one comes back empty.
     */
    public static final int ganjing = R.string.ganjing;
    /**
     * ic_biaoqing and ic_keyboard are the two texts the topic screen's face button swaps between.
     */
    public static final int ic_biaoqing = R.string.ic_biaoqing;
    public static final int ic_keyboard = R.string.ic_keyboard;
    public static final int ic_share_03 = R.string.ic_share_03;
    public static final int my_collect = R.string.my_collect;
    public static final int my_topic = R.string.my_topic;
    public static final int net_error_tip = R.string.net_error_tip;
    public static final int no_network = R.string.no_network;
    public static final int reply_my = R.string.reply_my;
    public static final int send_message_warn = R.string.send_message_warn;
    public static final int send_pic_three = R.string.send_pic_three;
}
