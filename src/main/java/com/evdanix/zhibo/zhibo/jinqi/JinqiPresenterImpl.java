/*
 * Presenter of the recent-lives page: refresh checks the network, requests the day groups for the
 * current sku, and flattens them into one list. It then tells the view whether to show the list,
 * the no-data image or the failure. Each request's Disposable goes into one CompositeDisposable so
 * unsubscribe can cancel what is in flight, and the request also ends when the fragment is
 * destroyed. subscribe is the same as refresh, with no progress dialog.
 */
package com.evdanix.zhibo.zhibo.jinqi;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.zhibo.api.ZhiboApi;
import com.evdanix.zhibo.bean.JinToday;
import com.evdanix.zhibo.bean.VideoList;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 近期直播：按天取回，依天的先后排成一列；无网络、失败和无课各有提示图。
 */
public class JinqiPresenterImpl implements JinqiContract.JinqiPresenter {

    private final JinqiContract.JinqiView view;
    /**
     * clear disposes the collected requests and leaves the container usable for the next refresh.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public JinqiPresenterImpl(JinqiContract.JinqiView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void refresh() {
        // Without network the old list stays on screen under the bad-network image.
        if (!view.checkNetWork()) {
            view.stopRefresh();
            view.showBadInternet();
            return;
        }
        view.hideBadInternet();
        ServiceGenerator.getService(ZhiboApi.class).recentDays(SubscribeHelper.getSku())
                .compose(view.getLifecycleProvider().<BaseModel<List<JinToday>>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<BaseModel<List<JinToday>>>compose())
                .subscribe(new BaseObserver<List<JinToday>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    protected void onSuccess(List<JinToday> days) {
                        view.stopRefresh();
                        // Days keep server order and videos keep their order within a day, e.g.
                        // days holding 2, null and 1 videos give 3 items.
                        List<VideoList> videos = new ArrayList<>();
                        if (days != null) {
                            for (JinToday day : days) {
                                if (day.getVideos() != null) {
                                    videos.addAll(day.getVideos());
                                }
                            }
                        }
                        // No videos at all, including a null or empty day list, clears the list
                        // and shows the no-data image.
                        if (videos.isEmpty()) {
                            view.removeAll();
                            view.showNoData();
                        } else {
                            view.hideNoData();
                            view.loadData(videos);
                        }
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        // A server-side error is shown like an empty result.
                        view.stopRefresh();
                        view.removeAll();
                        view.showNoData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error keeps the current list and passes the throwable to the
                        // view.
                        view.stopRefresh();
                        view.fail(e);
                    }
                });
    }

    @Override
    public void unsubscribe() {
        disposables.clear();
    }
}
