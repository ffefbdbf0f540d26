/*
 * Side-menu presenter that keeps no state besides the view and forwards each click to the matching
 * navigation method on the view.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu;

/**
 * 侧滑菜单的presenter：项目列表取自菜单自己的缓存，"好评"去应用市场，"反馈"打开反馈。
 */
public class SlindingMenuPresenterImpl implements SlindingMenuContract.SlindingMenuPresenter {

    private final SlindingMenuContract.SlindingMenuView mView;

    public SlindingMenuPresenterImpl(SlindingMenuContract.SlindingMenuView view) {
        mView = view;
        // Registers itself with the view from inside the constructor. mView is assigned first, so
        // any call arriving during registration already finds it.
        view.setPresenter(this);
    }

    @Override
    public void loadSku() {
        // Makes no request: the view's own list is handed straight back to refreshSku for display.
        mView.refreshSku(mView.getSku());
    }

    @Override
    public void onCacheClick() {
        mView.gotoCache();
    }

    @Override
    public void onSettingClick() {
        mView.gotoSetting();
    }

    @Override
    public void onKjbClick() {
        mView.gotoKJB();
    }

    @Override
    public void onDuiaClick() {
        mView.gotoDuia();
    }

    @Override
    public void onAboutClick() {
        mView.gotoAbout();
    }

    @Override
    public void onFeedbackClick() {
        // Feedback is routed to gotoUmengRes.
        mView.gotoUmengRes();
    }

    @Override
    public void onMoreClick() {
        mView.gotoMore();
    }

    @Override
    public void onWxClick() {
        mView.gotoWx();
    }

    @Override
    public void onPraiseClick() {
        // Praise is routed to gotoMarket.
        mView.gotoMarket();
    }

    @Override
    public void onGwySelectSkuClick() {
        mView.gotoGwySelectSku();
    }
}
