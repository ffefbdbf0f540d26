// Stand-in for the QR-scan library's one-time setup (its screen metrics for the scan frame): the app's
// com.evdanix.zxing.CaptureActivity measures nothing ahead, so there is nothing to set up.
package scan;

import android.content.Context;

public class ScanSetup {
    public static void init(Context context) {
    }
}
