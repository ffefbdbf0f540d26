/*
 * login is left to subclasses, which report its outcome through loginResult.
 */
package duia.living.sdk.core.base.basemvp;

import android.os.Handler;
import android.os.Looper;

/**
 * 直播与回放页面的 Presenter：登录 CC，结果在主线程交给页面。
 */
public abstract class LivingPlayPresenter extends LivingSdkBasePresenter<LivingPlayBaseActivity> {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void login();

    protected void loginResult(final boolean success) {
        // Posting lets loginResult be called from any thread; mView is checked when the post runs,
        // since the view may be detached by then.
        handler.post(() -> {
            if (mView == null) return;
            if (success) mView.onLoginSuccess();
            else mView.onLoginFailed();
        });
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
