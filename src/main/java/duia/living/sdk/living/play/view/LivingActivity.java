package duia.living.sdk.living.play.view;

import duia.living.sdk.core.base.basemvp.LivingPlayBaseActivity;
import duia.living.sdk.living.play.presenter.LivingPresenter;

/**
 * 直播页面。
 */
public class LivingActivity extends LivingPlayBaseActivity<LivingPresenter> {

    @Override
    protected LivingPresenter createPresenter() {
        return new LivingPresenter();
    }
}
