/*
 * RxFragment base that keeps the host context for showing toasts.
 */
package com.garvador.app.Tiiku.Duia.KJZ.base;

import android.content.Context;
import android.widget.Toast;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 首页各页的基类：带生命周期(RxLifecycle)，请求随页面销毁而结束；mContext 为所在的页面。
 */
public abstract class BaseFragment extends RxFragment {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until attach, so showToast must not be called before then.
        mContext = context;
    }

    public void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }
}
