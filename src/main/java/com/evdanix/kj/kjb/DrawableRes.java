// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

/**
 * Each constant copies the same-named drawable id from com.evdanix.qbankapp.R. Renaming or
 * deleting one of these drawables in the app therefore breaks compilation here instead of failing
 * at run time.
 */
public final class DrawableRes {
    public static final int addphoto = R.drawable.addphoto;
    public static final int ic_launcher1 = R.drawable.ic_launcher1;
    public static final int icon_chat_talk_no = R.drawable.icon_chat_talk_no;
    public static final int radio_bt_light1 = R.drawable.radio_bt_light1;
    public static final int speek_play = R.drawable.speek_play;
    public static final int speek_stop = R.drawable.speek_stop;
    public static final int speek_v_a = R.drawable.speek_v_a;
    public static final int trans_round_bg = R.drawable.trans_round_bg;
    /**
     * The seven voipic ids are separate fields; another drawable in that series needs its own
     * field added here.
     */
    public static final int voipic1_v_1 = R.drawable.voipic1_v_1;
    public static final int voipic2_v_1 = R.drawable.voipic2_v_1;
    public static final int voipic3_v_1 = R.drawable.voipic3_v_1;
    public static final int voipic4_v_1 = R.drawable.voipic4_v_1;
    public static final int voipic5_v_1 = R.drawable.voipic5_v_1;
    public static final int voipic6_v_1 = R.drawable.voipic6_v_1;
    public static final int voipic7_v_1 = R.drawable.voipic7_v_1;
}
