// Resource ids that the friends circle code reads instead of R, filled from the app's R.
package com.example.administrator.circle_of_friends;

import com.evdanix.qbankapp.R;

/**
 * Takes the id of the same-named style from the app's R.
 */
public final class StyleRes {
    public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
}
