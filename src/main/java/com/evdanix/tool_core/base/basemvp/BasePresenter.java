/*
 * Presenter base that keeps the given view and a model built by createModel during construction;
 * onDestroy releases the model and drops it but keeps the view reference.
 */
package com.evdanix.tool_core.base.basemvp;

import mvp.Model;
import mvp.Presenter;
import mvp.ViewContract;

public abstract class BasePresenter<M extends Model,V extends ViewContract> implements Presenter {

    private V view;
    private M model;

    public BasePresenter(V view) {
        this.view = view;
        // createModel runs in the constructor, before subclass fields are set.
        this.model = createModel();
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }

    protected abstract M createModel();

    /**
     * Releases the model
     */
    @Override
    public void onDestroy() {
        if (model != null) {
            model.onDestroy();
        }
        model = null;
    }
}
