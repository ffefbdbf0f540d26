// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

/**
 * Compiles only while the app's R defines a dimen named dp.
 */
public final class DimenRes {
    public static final int dp = R.dimen.dp;
}
