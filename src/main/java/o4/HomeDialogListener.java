package o4;

/**
 * 专题课首页弹窗关闭时的回调。
 */
public interface HomeDialogListener {
    void onDismiss();
}
