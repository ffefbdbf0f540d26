// Resource ids that the friends circle code reads instead of R, filled from the app's R.
package com.example.administrator.circle_of_friends;

import com.evdanix.qbankapp.R;

/**
 * Each constant takes the id of the layout with the same name from the app's R. A layout renamed
 * or removed in the app stops this class from compiling until the constant changes too.
 */
public final class LayoutRes {
    public static final int activity_olqbank_circle_background = R.layout.activity_olqbank_circle_background;
    public static final int activity_olqbank_circle_particulars = R.layout.activity_olqbank_circle_particulars;
    public static final int activity_olqbank_circle_sendactivity = R.layout.activity_olqbank_circle_sendactivity;
    public static final int item_olqbank_circle_background = R.layout.item_olqbank_circle_background;
    public static final int olqbank_cricle_progress_dialog = R.layout.olqbank_cricle_progress_dialog;
}
