/*
 * Gives every question bank fragment one start-up sequence. onCreateView inflates the layout from
 * getLayoutId, and onViewCreated picks a model from the first presenter hook that returns one. It
 * makes the model's messages into toasts, lets the model's state drive showLoading, and runs the
 * argument and view hooks in order. The same arguments Bundle is passed to every argument hook.
 * Refresh, reload and retry all end in loadData.
 */
package com.evdanix.qbank.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the question bank's fragments. The view is inflated from getLayoutId(); then the
 * presenter hook, the argument hooks, initData, initView, initAdapter, initListener, setupViews,
 * bindData, initDataAndObservers, onDataReady and loadData run in that order. Each hook does nothing by default.
 * (Java, so that subclasses may take the view of initView as View or View?.)
 */
public abstract class QbankBaseFragment extends Fragment {
    /**
     * mContext and mActivity are set in onAttach; mActivity is the host activity at attach time.
     */
    public Context mContext;
    public FragmentActivity mActivity;
    public QbankBasePresenter mPresenter;
    public View mRootView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 falls back to the Fragment default, which gives no view unless the
        // fragment was built with a layout, and then onViewCreated is not called.
        mRootView = layoutId != 0 ? inflater.inflate(layoutId, container, false) : super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks are tried in order until one returns non-null, and the later hooks are then
        // not called.
        mPresenter = createPresenter();
        if (mPresenter == null) mPresenter = createViewModel();
        if (mPresenter == null) mPresenter = initViewModel();
        if (mPresenter == null) mPresenter = obtainViewModel();
        if (mPresenter != null) {
            // The observers are tied to the view's lifecycle, so they are removed when the view is
            // destroyed and added again if the view is recreated.
            mPresenter.getMsgLiveData().observe(getViewLifecycleOwner(), this::showToast);
            // Only STATE_LOADING shows the loading UI; every other state, and null, hides it. For
            // example, the model's showContent posts 2, which leads to showLoading(false).
            mPresenter.getStateLiveData().observe(getViewLifecycleOwner(), it -> showLoading(it != null && it == QbankBasePresenter.STATE_LOADING));
        }
        // May be null when the fragment was created without arguments, so every argument hook
        // receives a possibly null Bundle.
        Bundle args = getArguments();
        readArguments(args);
        parseIntentExtras(args);
        readIntentExtras(args);
        handleArguments(args);
        loadArguments(args);
        initArguments(args);
        initExtra();
        // initData(Bundle) runs before the no-argument initData, and both run before initView, so
        // the data they set is ready when the views are bound.
        initData(args);
        initData();
        initView(view);
        initAdapter();
        initListener();
        setupViews();
        bindData();
        initDataAndObservers();
        onDataReady();
        loadData();
    }

    /**
     * 0 means the fragment has no layout of its own; see onCreateView.
     */
    public int getLayoutId() { return 0; }
    public int getNotTitleLayoutId() { return 0; }
    /** A page's own layouts for a failed load and for no data (0: none of its own). */
    public int getNetErrorLayoutId() { return 0; }
    public int getNotDataLayoutId() { return 0; }

    public QbankBasePresenter createPresenter() { return null; }
    public QbankBasePresenter createViewModel() { return null; }
    public QbankBasePresenter initViewModel() { return null; }
    public QbankBasePresenter obtainViewModel() { return null; }

    public void readArguments(Bundle bundle) {}
    public void parseIntentExtras(Bundle bundle) {}
    public void readIntentExtras(Bundle bundle) {}
    public void handleArguments(Bundle bundle) {}
    public void loadArguments(Bundle bundle) {}
    public void initArguments(Bundle bundle) {}
    public void initExtra() {}
    public void initData(Bundle bundle) {}
    public void initData() {}
    public void initView(View view) {}
    public void initAdapter() {}
    public void initListener() {}
    public void setupViews() {}
    public void bindData() {}
    public void initDataAndObservers() {}
    public void onDataReady() {}
    public void loadData() {}

    /**
     * onRefresh, onReload and onRetry all reach loadData through here, so overriding loadData
     * covers each path.
     */
    public void reloadData() {
        loadData();
    }

    /** The host asks the list to load again (after its records were wiped or its describe closed). */
    public void onRefresh() {
        onReload();
    }

    public void onReload() {
        reloadData();
    }

    public void showLoading(boolean show) {}
    public void dismissProgressDialog() {}

    /**
     * Closes the dialog, then goes straight to reloadData, without any onRetry-style hook in
     * between.
     */
    public void onRetry(DialogInterface di) {
        di.dismiss();
        reloadData();
    }

    /**
     * Uses getContext, which is set only while the fragment is attached.
     */
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
