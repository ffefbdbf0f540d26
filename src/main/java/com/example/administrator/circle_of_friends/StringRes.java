// Resource ids that the friends circle code reads instead of R, filled from the app's R.
package com.example.administrator.circle_of_friends;

import com.evdanix.qbankapp.R;

/**
 * Each constant takes the id of the string resource with the same name from the app's R. The
 * strings themselves, and any translations, live in the app's resources and not here.
 */
public final class StringRes {
    public static final int ic_biaoqing = R.string.ic_biaoqing;
    public static final int ic_keyboard = R.string.ic_keyboard;
    public static final int no_network = R.string.no_network;
    public static final int olqbank_circle_neterror = R.string.olqbank_circle_neterror;
    public static final int olqbank_circle_sendtishi1 = R.string.olqbank_circle_sendtishi1;
    public static final int olqbank_circle_sendtishi2 = R.string.olqbank_circle_sendtishi2;
    public static final int olqbank_circle_sendtishi3 = R.string.olqbank_circle_sendtishi3;
    public static final int olqbank_circle_upcancel = R.string.olqbank_circle_upcancel;
    public static final int olqbank_circle_upsucceed = R.string.olqbank_circle_upsucceed;
}
