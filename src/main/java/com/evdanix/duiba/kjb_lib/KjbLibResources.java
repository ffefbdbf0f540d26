// Resource ids that the forum library code reads instead of R, filled from the app's R.
package com.evdanix.duiba.kjb_lib;

import com.evdanix.qbankapp.R;

public final class KjbLibResources {
    public static final class Id {
        public static final int bar_back = R.id.bar_back;
    }

    public static final class id {
        public static final int title_layout = R.id.title_layout;
        public static final int vv_video = R.id.vv_video;
    }

    public static final class layout {
        public static final int kjb_lib_activity_video_for_ask = R.layout.kjb_lib_activity_video_for_ask;
    }
}
