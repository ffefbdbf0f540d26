/*
 * Presenter for the replay page. Login goes through RecordLoginCC with a replay login listener,
 * and both of its callbacks end in loginResult.
 */
package duia.living.sdk.record.play.presenter;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

import duia.living.sdk.core.base.basemvp.LivingPlayPresenter;
import duia.living.sdk.core.floatwindow.record.RecordLoginCC;

/**
 * 回放页面的 Presenter：登录 CC 回放。
 */
public class RecordPresenter extends LivingPlayPresenter {

    @Override
    public void login() {
        // Any exception counts as a failed login, and the exception itself is not passed on. On
        // login, the template info is not passed on either.
        RecordLoginCC.INSTANCE.startLoginCC(new DWLiveReplayLoginListener() {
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
