package duia.living.sdk.record.play.view;

import duia.living.sdk.core.base.basemvp.LivingPlayBaseActivity;
import duia.living.sdk.record.play.presenter.RecordPresenter;

/**
 * 回放页面。
 */
public class RecordActivity extends LivingPlayBaseActivity<RecordPresenter> {

    @Override
    protected RecordPresenter createPresenter() {
        return new RecordPresenter();
    }
}
