/*
 * Activity base that creates its presenter before DActivity's onCreate and releases it before the
 * parent's onDestroy.
 */
package com.evdanix.tool_core.base.basemvp;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evdanix.tool_core.base.DActivity;

import mvp.Presenter;
import mvp.ViewContract;

public abstract class MvpActivity<P extends Presenter> extends DActivity implements ViewContract {

    protected P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created before super.onCreate, because the setup hooks run inside it and may use the
        // presenter.
        presenter = createPresenter(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Create a presenter
     *
     * @param view Current page UI interface
     * @return return a presenter
     */
    protected abstract P createPresenter(ViewContract view);

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Released before super.onDestroy, while tracker registration and views are still in
            // place.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public P getPresenter() {
        return presenter;
    }

    @Override
    public abstract void onClick(View v);
}
