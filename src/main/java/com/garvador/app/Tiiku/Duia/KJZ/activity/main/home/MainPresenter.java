/*
 * Constructing the presenter also installs it in the fragment, which is what initView needs before
 * it calls loadTitle.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home;

import android.content.Context;

import com.garvador.app.Tiiku.Duia.KJZ.util.SkuUtils;

/**
 * 首页主界面的presenter：标题为当前项目（sku）的名字。
 */
public class MainPresenter {

    private final MainFragment mView;

    public MainPresenter(MainFragment view) {
        mView = view;
        view.setPresenter(this);
    }

    void loadTitle(Context context) {
        // The name comes from the saved current project.
        mView.setTitle(SkuUtils.getSkuInfo(context).getSkuName());
    }
}
