/*
 * A synchronized counter, so shows and dismissals from different threads are counted consistently.
 */
package dialogstate;

/**
 * 记下当前显示着的弹窗数：弹窗显示时 onDialogShow，关闭时 onDialogDismiss；有弹窗时别的弹窗不再自动弹出。
 */
public class DialogStateHelper {

    private static final DialogStateHelper INSTANCE = new DialogStateHelper();

    private int showing;

    public static DialogStateHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void onDialogShow() {
        showing++;
    }

    public synchronized void onDialogDismiss() {
        // Extra dismissals stop at 0, so the count never goes negative and a later show still
        // registers.
        if (showing > 0) showing--;
    }

    public synchronized boolean isDialogShowing() {
        return showing > 0;
    }
}
