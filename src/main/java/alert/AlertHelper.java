/*
 * Counts the alerts currently shown, in one process-wide instance. Both updates are synchronized,
 * and a dismiss when none is shown leaves the count at zero instead of going negative.
 */
package alert;

/**
 * 记录当前显示中的弹窗数：弹出时 onAlertShown，关闭时 onAlertDismissed，。
 */
public class AlertHelper {

    private static final AlertHelper INSTANCE = new AlertHelper();

    private int shown;

    public static AlertHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onAlertShown() {
        shown++;
    }

    public synchronized void onAlertDismissed() {
        if (shown > 0) shown--;
    }
}
