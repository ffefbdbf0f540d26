/*
 * Presenter of the live page: loadData fetches the ad for the current sku, showing its image when
 * there is one and hiding the slot otherwise. showToday and showJinqi move the pager. The request
 * ends when the fragment is destroyed; release drops the view earlier, and the callbacks check for
 * that.
 */
package com.evdanix.zhibo.zhibo;

import android.text.TextUtils;

import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;
import com.evdanix.zhibo.api.ZhiboApi;
import com.evdanix.zhibo.bean.Msgdesc;
import com.evdanix.zhibo.helper.SubscribeHelper;
import com.trello.rxlifecycle2.android.FragmentEvent;

/**
 * 直播页：取广告位(有图时显示，没有或失败时隐藏)，切换今日(0)和近期(1)两页。
 */
public class ZhiboPresenterImpl implements ZhiboContract.ZhiboPresenter {

    private ZhiboContract.ZhiboView view;

    public ZhiboPresenterImpl(ZhiboContract.ZhiboView view) {
        this.view = view;
        // Hands itself to the view at once, so the view has its presenter before any call.
        view.setPresenter(this);
    }

    @Override
    public void loadData() {
        ServiceGenerator.getService(ZhiboApi.class).ad(SubscribeHelper.getSku())
                .compose(view.getLifecycleProvider().<BaseModel<Msgdesc>>bindUntilEvent(FragmentEvent.DESTROY))
                .compose(RxSchedulers.<BaseModel<Msgdesc>>compose())
                .subscribe(new BaseObserver<Msgdesc>() {
                    @Override
                    protected void onSuccess(Msgdesc ad) {
                        // release may have run while the request was in flight.
                        if (view == null) {
                            return;
                        }
                        // A null ad or an empty image hides the slot and the ad is not passed on.
                        if (ad == null || TextUtils.isEmpty(ad.getImage())) {
                            view.hideNewsImg();
                            return;
                        }
                        // The ad is stored on the view before the image is shown and loaded.
                        view.setAdBean(ad);
                        view.showNewsImg();
                        view.loadNewsImg(ad.getImage());
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        hide();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hide();
                    }
                });
    }

    private void hide() {
        if (view != null) {
            view.hideNewsImg();
        }
    }

    @Override
    public void refreshData() {
        // A refresh repeats the same ad request.
        loadData();
    }

    @Override
    public void showToday() {
        view.currentItem(0);
    }

    @Override
    public void showJinqi() {
        view.currentItem(1);
    }

    @Override
    public void release() {
        view = null;
    }
}
