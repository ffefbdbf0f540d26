// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

public final class LayoutRes {
    public static final int kjb_progress_dialog = R.layout.kjb_progress_dialog;
}
