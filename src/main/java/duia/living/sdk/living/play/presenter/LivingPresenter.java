/*
 * Presenter for the live page. Login goes through LivingLoginCC, and the listener turns the
 * outcome into loginResult: true on login, false on any exception.
 */
package duia.living.sdk.living.play.presenter;

import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import duia.living.sdk.core.base.basemvp.LivingPlayPresenter;
import duia.living.sdk.core.floatwindow.living.LivingLoginCC;

/**
 * 直播页面的 Presenter：登录 CC 直播间。
 */
public class LivingPresenter extends LivingPlayPresenter {

    @Override
    public void login() {
        // Both callbacks report through loginResult, so the base presenter sees success and
        // failure the same way. The exception itself is not passed on.
        LivingLoginCC.INSTANCE.startLoginCC(new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo) {
                loginResult(true);
            }

            @Override
            public void onException(DWLiveException exception) {
                loginResult(false);
            }
        });
    }
}
