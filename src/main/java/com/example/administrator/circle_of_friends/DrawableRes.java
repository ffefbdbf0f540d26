// Resource ids that the friends circle code reads instead of R, filled from the app's R.
package com.example.administrator.circle_of_friends;

import com.evdanix.qbankapp.R;

/**
 * Each constant copies the id of the drawable with exactly the same name from the app's R, odd
 * spellings included. Renaming or removing one of those drawables therefore stops this class from
 * compiling.
 */
public final class DrawableRes {
    /**
     * The background suffixes run 1 to 6, 71, 81, 9 and 10, matching the drawable names. A number
     * n therefore does not always map to circle_background followed by n.
     */
    public static final int circle_background1 = R.drawable.circle_background1;
    public static final int circle_background10 = R.drawable.circle_background10;
    public static final int circle_background2 = R.drawable.circle_background2;
    public static final int circle_background3 = R.drawable.circle_background3;
    public static final int circle_background4 = R.drawable.circle_background4;
    public static final int circle_background5 = R.drawable.circle_background5;
    public static final int circle_background6 = R.drawable.circle_background6;
    public static final int circle_background71 = R.drawable.circle_background71;
    public static final int circle_background81 = R.drawable.circle_background81;
    public static final int circle_background9 = R.drawable.circle_background9;
    public static final int cricle_addphoto = R.drawable.cricle_addphoto;
    public static final int olqbank_circe_radio_cheack = R.drawable.olqbank_circe_radio_cheack;
    public static final int olqbank_circe_radio_nocheack = R.drawable.olqbank_circe_radio_nocheack;
    public static final int olqbank_circle_praise = R.drawable.olqbank_circle_praise;
    public static final int olqbank_circle_praise1 = R.drawable.olqbank_circle_praise1;
}
