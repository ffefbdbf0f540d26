// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

/**
 * Both fields copy the R.style id of the same name, so callers get the app's own styles.
 */
public final class StyleRes {
    public static final int ActionSheetDialogStyle = R.style.ActionSheetDialogStyle;
    public static final int DialogStyle = R.style.DialogStyle;
}
