/*
 * Pairs the side-menu view with its presenter: each presenter click handler maps to one goto
 * method on the view, and the sku list goes out through getSku and comes back through refreshSku.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.slindingmenu;

import com.garvador.app.Tiiku.Duia.KJZ.bean.BigMainBean;

import java.util.List;

/**
 * 侧滑菜单：菜单项点击交给presenter，presenter再让菜单打开对应的页面；项目列表来自本地缓存。
 */
public interface SlindingMenuContract {

    /**
     * The presenter's constructor calls setPresenter, so the view holds its presenter before any
     * click arrives.
     */
    interface SlindingMenuView {
        void setPresenter(SlindingMenuPresenter presenter);

        void gotoCache();

        void gotoSetting();

        void gotoKJB();

        void gotoDuia();

        void gotoAbout();

        void gotoUmengRes();

        void gotoMarket();

        void gotoMore();

        void gotoWx();

        void gotoGwySelectSku();

        void refreshSku(List<BigMainBean> data);

        List<BigMainBean> getSku();
    }

    interface SlindingMenuPresenter {
        void loadSku();

        void onCacheClick();

        void onSettingClick();

        void onKjbClick();

        void onDuiaClick();

        void onAboutClick();

        void onFeedbackClick();

        void onMoreClick();

        void onWxClick();

        void onPraiseClick();

        void onGwySelectSkuClick();
    }
}
