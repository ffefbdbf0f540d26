/*
 * Presenter of the today page: load checks the network, requests today's lives for the current sku
 * and moves the view between list, no-data and bad-network states. subscribe and refresh share
 * load and differ only in the progress dialog. done closes the dialog and the refresh spinner on
 * every outcome. Request Disposables are kept for unsubscribe, and the request also ends on
 * fragment destroy.
 */
package com.evdanix.zhibo.zhibo.today;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.zhibo.api.ZhiboApi;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 今日直播：无网络时显示无网络图；有课时列出，没有课时显示无课图。subscribe带加载框，refresh为下拉刷新。
 */
public class TodayPresenterImpl implements TodayContract.TodayPresenter {

    private final TodayContract.TodayView view;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public TodayPresenterImpl(TodayContract.TodayView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        load(true);
    }

    @Override
    public void refresh() {
        load(false);
    }

    private void load(final boolean showProgress) {
        if (!view.checkNetWork()) {
            view.stopRefresh();
            // Unlike the recent page, no network empties the list before showing the image.
            view.removeAll();
            view.showBadInternet();
            return;
        }
        view.hideBadInternet();
        if (showProgress) {
            view.showProgressDialog_SSX("");
        }
        ServiceGenerator.getService(ZhiboApi.class).today(SubscribeHelper.getSku())
                .compose(view.getLifecycleProvider().<BaseModel<List<VideoList>>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<BaseModel<List<VideoList>>>compose())
                .subscribe(new BaseObserver<List<VideoList>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(List<VideoList> list) {
                        // done runs first on every outcome, so the dialog never stays open.
                        done();
                        if (list == null || list.isEmpty()) {
                            view.removeAll();
                            view.showNoData();
                        } else {
                            view.hideNoData();
                            // The list goes to the view as received; no sorting happens here.
                            view.refreshToday(list);
                        }
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        done();
                        view.removeAll();
                        view.showNoData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        done();
                        // A transport error shows the bad-network image without clearing the list.
                        view.showBadInternet();
                    }
                });
    }

    private void done() {
        // Also runs after a pull-to-refresh, when no dialog was shown.
        view.dismissProgressDialog_SSX();
        view.stopRefresh();
    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }
}
