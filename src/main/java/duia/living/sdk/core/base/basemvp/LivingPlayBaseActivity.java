/*
 * Fills in the base activity's hooks: course data goes into LVDataTransfer, views are found, the
 * title and a status line are shown, and the presenter's login starts. Results come back through
 * onLoginSuccess or onLoginFailed, and every retry path of the reload dialog leads to login again.
 */
package duia.living.sdk.core.base.basemvp;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import duia.living.sdk.R;
import duia.living.sdk.core.base.BaseViewBuilder;
import duia.living.sdk.core.dialog.LivingReloadDialog;
import duia.living.sdk.core.helper.jump.LVDataTransfer;

import util.NetworkStatusType.NetworkStatus;

/**
 * 直播与回放页面的共同部分：由 AiClassFrameHelper 带着课程的 extras 打开(从浮窗回来时不带 extras，沿用当前的课程)，
 * 由 Presenter 登录 CC；进不去时给出重新加载的对话框。
 */
public abstract class LivingPlayBaseActivity<T extends LivingPlayPresenter> extends LivingSdkBaseActivity<LivingPlayBaseActivity, T> implements LivingReloadDialog.ReloadListener {

    private TextView tv_title;
    private TextView tv_state;
    private View iv_back;
    protected FrameLayout playerContainer;
    protected BaseViewBuilder viewBuilder;

    @Override
    public void initDataBeforeView() {
        // Without extras, the LvData already in LVDataTransfer stays, so initView shows whatever
        // course was stored last.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            LVDataTransfer.getInstance().setLvData(LVDataTransfer.LvData.fromExtras(extras));
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.lv_activity_living;
    }

    @Override
    public void findView(View view, Bundle savedInstanceState) {
        tv_title = view.findViewById(R.id.lv_title);
        tv_state = view.findViewById(R.id.lv_state);
        iv_back = view.findViewById(R.id.lv_back);
        playerContainer = view.findViewById(R.id.lv_player_container);
        viewBuilder = new BaseViewBuilder(view);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Needs findView to have run and LvData to be set already, since the title comes from
        // LVDataTransfer.
        tv_title.setText(LVDataTransfer.getInstance().getLvData().title);
        tv_state.setText(R.string.lv_state_entering);
    }

    @Override
    public void initDataAfterView() {
        super.initDataAfterView();
        // Login starts only after the base class's own initDataAfterView work.
        mPresenter.login();
    }

    @Override
    public void initListener() {
        // Both listeners route to onClick, which tells the two views apart by id.
        iv_back.setOnClickListener(this::onClick);
        viewBuilder.getIv_guanzhu().setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lv_back) {
            finish();
        } else if (view.getId() == R.id.lv_iv_guanzhu) {
            clickGuanzhu(viewBuilder);
        }
    }

    @Override
    public void onNetStatus(NetworkStatus netWorkState) {
        // Only a lost connection changes the status text; other states leave it as it is.
        if (netWorkState == NetworkStatus.NONE) {
            tv_state.setText(R.string.net_error_tip);
        }
    }

    public void onLoginSuccess() {
        tv_state.setVisibility(View.GONE);
    }

    public void onLoginFailed() {
        tv_state.setText(R.string.lv_state_failed);
        // When getInstance yields null, no dialog is shown and the status text is the only sign of
        // the failure.
        LivingReloadDialog dialog = LivingReloadDialog.Companion.getInstance();
        if (dialog != null) {
            dialog.showDialog(getSupportFragmentManager(), this, LivingReloadDialog.ErrorType.LiveError);
        }
    }

    @Override
    public void liveReload() {
        tv_state.setText(R.string.lv_state_entering);
        mPresenter.login();
    }

    @Override
    public void docReload() {
        // A document reload retries the whole login, the same as a live reload.
        liveReload();
    }

    @Override
    public void back() {
        finish();
    }
}
