// Resource ids that the friends circle code reads instead of R, filled from the app's R.
package com.example.administrator.circle_of_friends;

import com.evdanix.qbankapp.R;

public final class IdRes {
    public static final int background_imagev = R.id.background_imagev;
    public static final int background_listview = R.id.background_listview;
}
