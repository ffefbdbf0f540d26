/*
 * Each load method hands its Retrofit observable to call, which runs it off the main thread,
 * unwraps the BaseModle envelope, and routes either the payload or the error message into a Result
 * that forwards to the view. Only loadEliteTopic drives the animation.
 */
package com.garvador.app.Tiiku.Duia.KJZ.activity.main.home.home;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.garvador.app.Tiiku.Duia.KJZ.api.ApiClient;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AdvertisingVo;
import com.garvador.app.Tiiku.Duia.KJZ.bean.AnswerBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.EliteBean;
import com.garvador.app.Tiiku.Duia.KJZ.bean.VideoVo;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 首页的presenter：向服务器要考试干货（分页，"换一换"翻到下一页）、论坛答疑、视频课与广告位，结果交给首页；
 * 请求随页面销毁而结束。state 不为0或没有内容算失败，首页改显示缓存。
 */
public class HomePresenter {

    /**
     * Held for the presenter's whole life; the lifecycle binding, not this reference, is what
     * stops late callbacks.
     */
    private final HomeContract.HomeView view;

    public HomePresenter(HomeContract.HomeView view) {
        this.view = view;
    }

    public void loadEliteTopic(LifecycleProvider<?> provider, int userId, int sku, int page) {
        // Without a pageAdd argument, the page advances on success.
        loadEliteTopic(provider, userId, sku, page, true);
    }

    /** pageAdd：成功后首页是否翻到下一页 */
    public void loadEliteTopic(LifecycleProvider<?> provider, int userId, int sku, int page, final boolean pageAdd) {
        // Both outcomes stop the animation; a request cut off by the lifecycle reaches neither
        // outcome.
        view.startLunTanAnimation();
        call(provider, ApiClient.getService().getEliteTopic(userId, sku, page), new Result<List<EliteBean>>() {
            @Override
            public void success(List<EliteBean> list) {
                view.stopLunTanAnimation();
                view.getEliteToicSuccess(list, pageAdd);
            }

            @Override
            public void fail(String message) {
                view.stopLunTanAnimation();
                view.getEliteToicFail(message);
            }
        });
    }

    public void loadAnswerTopic(LifecycleProvider<?> provider, int userId, int sku) {
        call(provider, ApiClient.getService().getAnswerTopic(userId, sku), new Result<List<List<AnswerBean>>>() {
            @Override
            public void success(List<List<AnswerBean>> list) {
                view.getAnswerTipicSuccess(list);
            }

            @Override
            public void fail(String message) {
                view.getAnswerTipicFail(message);
            }
        });
    }

    /**
     * page is sent as given; the presenter keeps no paging state.
     */
    public void loadCourseList(LifecycleProvider<?> provider, int sku, int page) {
        call(provider, ApiClient.getService().getCourseList(sku, page), new Result<List<VideoVo>>() {
            @Override
            public void success(List<VideoVo> list) {
                view.findCourseListSuccess(list);
            }

            @Override
            public void fail(String message) {
                view.findCourseListFail(message);
            }
        });
    }

    /**
     * A failure drops the message, since findBannerFail takes none.
     */
    public void loadBanner(LifecycleProvider<?> provider, int sku) {
        call(provider, ApiClient.getService().getBanner(sku), new Result<AdvertisingVo>() {
            @Override
            public void success(AdvertisingVo banner) {
                view.findBannerSuccess(banner);
            }

            @Override
            public void fail(String message) {
                view.findBannerFail();
            }
        });
    }

    /**
     * A per-request bridge from the envelope's outcome to the matching view methods.
     */
    private interface Result<T> {
        void success(T data);

        void fail(String message);
    }

    /**
     * bindToLifecycle disposes the stream at the event opposite to the one where it was
     * subscribed, for example onDestroy when the load ran in onCreate; a disposed request reports
     * nothing.
     */
    private static <T> void call(LifecycleProvider<?> provider, Observable<BaseModle<T>> request, final Result<T> result) {
        // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
        // delivers results where the view may touch widgets.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<BaseModle<T>>bindToLifecycle())
                .subscribe(new Consumer<BaseModle<T>>() {
                    @Override
                    public void accept(BaseModle<T> answer) {
                        // Success needs state 0 and a non-null resInfo, so an empty list still
                        // succeeds. State 0 with a null resInfo, or state 1, fails with stateInfo.
                        if (answer.getState() == 0 && answer.getResInfo() != null) {
                            result.success(answer.getResInfo());
                        } else {
                            result.fail(answer.getStateInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Network and parsing errors arrive here, and the message may be null.
                        result.fail(e.getMessage());
                    }
                });
    }
}
