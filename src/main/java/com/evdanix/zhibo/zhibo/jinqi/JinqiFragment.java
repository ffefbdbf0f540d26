/*
 * Shows a pull-to-refresh list of videos whose contents and placeholder images are driven by a
 * presenter through the JinqiContract view callbacks. A JinqiPresenterImpl is created in onAttach
 * unless setPresenter already supplied one. It is subscribed on every resume and on zhiboUpdata,
 * and refreshed on pull-down or a SKU change. The presenter answers through loadData, fail, the
 * show/hide placeholder methods and stopRefresh. Registration with SubscribeHelper happens once
 * the views are injected and is undone in onDestroy, after the presenter is unsubscribed.
 */
package com.evdanix.zhibo.zhibo.jinqi;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evdanix.qbankapp.R;
import com.garvador.app.Tiiku.Duia.KJZ.util.NetworkUtils;
import com.evdanix.zhibo.base.BaseFragment;
import com.evdanix.zhibo.bean.JinToday;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.evdanix.zhibo.helper.ZhiboStateListener;
import com.evdanix.zhibo.zhiboadapter.VideoListAdapter;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.xListView.XStickHeaderListView;

@EFragment
public class JinqiFragment extends BaseFragment implements ZhiboStateListener, JinqiContract.JinqiView, XStickHeaderListView.IXListViewListener {


    /**
     * Set to null in onDestroyView, so the first loadData for a new view builds a fresh adapter
     * and attaches it to that view's list.
     */
    private VideoListAdapter jinqiAdapter;
    private JinqiContract.JinqiPresenter mPresenter;
    @ViewById
    ImageView jin_frg_tu;
    @ViewById
    ImageView jin_frg_tu_net;
    @ViewById
    XStickHeaderListView explistview;
    private Context context;
    private ProgressDialog progressDialog;
    private View view1;
    private List<VideoList> JinList;
    /**
     * Reset to 1 on each pull-to-refresh.
     */
    private int page = 1;
    private List<JinToday> resInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout parameters declared on the layout's root
        // element are not applied.
        view1 = inflater.inflate(R.layout.fragment_jinqi, null);

        return view1;
    }

    @AfterViews
    void afterViews() {
        // Runs after view injection, so explistview is usable here; pull-down events then arrive
        // at onRefresh.
        explistview.setXListViewListener(this);
        explistview.setPullRefreshEnable(true);
        SubscribeHelper.register(this);
    }


    public static JinqiFragment_ newInstance() {
        return new JinqiFragment_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing on every resume reloads the list each time the fragment comes back to the
        // foreground.
        mPresenter.subscribe();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context, not the activity, is stored; it is what the adapter receives
        // and what getMContext returns.
        this.context = context.getApplicationContext();

        //实例化presenter并绑定
        if (mPresenter == null) {
            mPresenter = new JinqiPresenterImpl(this);
        }
    }


    @ItemClick
    void explistview(int position) {

    }

    //刷新
    @Override
    public void onRefresh() {
        if (mPresenter != null) {
            page = 1;
            mPresenter.refresh();
        }
    }

    @Override
    public void setPresenter(JinqiContract.JinqiPresenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    //绑定生命周期
    public LifecycleProvider getLifecycleProvider() {
        return this;
    }

    @Override
    public void loadData(List<VideoList> list) {
        // Skips the update when the list view has not been injected, and leaves the adapter
        // untouched.
        if (explistview != null) {
            JinList = SubscribeHelper.convertVideoList(list);
            // The adapter is created once per view and then refilled, which keeps the list's scroll
            // state across reloads.
            if (jinqiAdapter == null) {
                jinqiAdapter = new VideoListAdapter(context, JinList);
                explistview.setAdapter(jinqiAdapter);
            } else {
                jinqiAdapter.setData(JinList);
            }
        }
    }

    @Override
    public void fail(Throwable e) {
        // A load failure shows the no-network image and hides the no-data image, the same result
        // as showBadInternet.
        if (jin_frg_tu != null && jin_frg_tu_net != null) {
            jin_frg_tu_net.setVisibility(View.VISIBLE);
            jin_frg_tu.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoData() {
        if (jin_frg_tu_net != null && jin_frg_tu != null) {
            jin_frg_tu_net.setVisibility(View.GONE);
            jin_frg_tu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideNoData() {
        // Hides only the no-data image and leaves the no-network image as it is.
        if (jin_frg_tu != null) {
            jin_frg_tu.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBadInternet() {
        if (jin_frg_tu != null && jin_frg_tu_net != null) {
            jin_frg_tu.setVisibility(View.GONE);
            jin_frg_tu_net.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideBadInternet() {
        if (jin_frg_tu_net != null) {
            jin_frg_tu_net.setVisibility(View.GONE);
        }
    }

    @Override
    public void stopRefresh() {
        if (explistview != null) {
            explistview.stopRefresh();
        }
    }

    public boolean checkNetWork() {
        // Checks through the hosting activity rather than the stored application context.
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    @Override
    public Context getMContext() {
        return context;
    }

    @Override
    public void removeAll() {
        if (jinqiAdapter != null) {
            jinqiAdapter.clear();
        }
    }

    @Override
    public void showProgressDialog_SSX(String text) {
    }

    @Override
    public void dismissProgressDialog_SSX() {
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed before SubscribeHelper deregistration, so no zhiboUpdata
        // or SKU callback can resubscribe it during teardown.
        mPresenter.unsubscribe();
        SubscribeHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        jinqiAdapter = null;
        super.onDestroyView();
    }

    @Override
    public void onVipStateChanged(boolean vip) {
    }

    @Override
    public void onSkuChanged(int skuId) {
        // A SKU change reloads through refresh, which does not reset page.
        mPresenter.refresh();
    }

    @Override
    public void zhiboUpdata() {
        mPresenter.subscribe();
    }

}
