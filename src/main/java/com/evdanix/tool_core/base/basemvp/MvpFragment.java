/*
 * Fragment base whose presenter lives from onAttach to onDetach, the same span as DFragment's
 * tracker registration.
 */
package com.evdanix.tool_core.base.basemvp;

import android.content.Context;

import com.evdanix.tool_core.base.DFragment;

import mvp.Presenter;
import mvp.ViewContract;

public abstract class MvpFragment<P extends Presenter> extends DFragment implements ViewContract {

    protected P presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created after super.onAttach, so it exists before onCreate and any view callbacks; each
        // reattach makes a new presenter.
        presenter = createPresenter(this);
    }

    /**
     * Create a presenter
     *
     * @param view Current page UI interface
     * @return return a presenter
     */
    protected abstract P createPresenter(ViewContract view);

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The reference is kept after release, so getPresenter returns the released presenter
        // until the next onAttach.
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
