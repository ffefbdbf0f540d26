// Resource ids that the older forum code reads instead of R, filled from the app's R.
package com.evdanix.kj.kjb;

import com.evdanix.qbankapp.R;

public final class DrawableRes {
    public static final int ic_launcher1 = R.drawable.ic_launcher1;
    public static final int radio_bt_light1 = R.drawable.radio_bt_light1;
}
