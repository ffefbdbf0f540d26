/*
 * Loads the red-packet activity for a RedEnvelopeView and runs the actions on it. initData shows
 * loading, then starts the activity request and, alongside it, the share-reward request.
 * refreshData stores the returned activity in the activity field. robRedPackage, loadRobRecords
 * and exchangeTicket all read its id and return without a request while it is null, so they only
 * work after a successful load. Every call builds the service afresh, applies RxSchedulers.compose
 * and reports back only through the view.
 */
package com.evdanix.integral.ui.presenter;

import com.evdanix.integral.api.RedEnvelopeApi;
import com.evdanix.integral.entity.ConversionEntity;
import com.evdanix.integral.entity.RedActivityEntity;
import com.evdanix.integral.entity.RobEntity;
import com.evdanix.integral.entity.RobRobRecordEntity;
import com.evdanix.tool_core.helper.AppContextHelper;
import com.evdanix.tool_core.helper.UserSession;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import app.common.AppConfig;
import device.DeviceInfo2;
import intgcontract.RedEnvelopeView;

/**
 * 抢红包页面的数据：活动信息、分享奖励积分、抢红包、抢红包记录、兑换入场券。
 */
public class RedEnvelopePresenter {
    private final RedEnvelopeView view;
    /**
     * Null before the first load and after a server-side failure; a network error leaves the
     * previous value in place.
     */
    private RedActivityEntity activity;

    public RedEnvelopePresenter(RedEnvelopeView view) {
        this.view = view;
    }

    private RedEnvelopeApi api() {
        return ServiceGenerator.getRedEnvelopService(RedEnvelopeApi.class);
    }

    public void initData() {
        view.showLoading();
        refreshData();
        // Runs in parallel with refreshData. Only success is handled here, so a failure gives the
        // view no share reward and is left to BaseObserver's own handling.
        api().getShareIntegral(AppConfig.getAppType()).compose(RxSchedulers.<BaseModel<Integer>>compose())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    protected void onSuccess(Integer integral) {
                        view.onShareIntegralLoaded(integral);
                    }
                });
    }

    public void refreshData() {
        // The narrowing cast keeps only the low 32 bits, so the id is sent unchanged only while it
        // fits in an int.
        int skuId = (int) DeviceInfo2.getSkuId(AppContextHelper.getContext());
        api().getActivity(AppConfig.getAppType(), skuId, UserSession.getUserId())
                .compose(RxSchedulers.<BaseModel<RedActivityEntity>>compose())
                .subscribe(new BaseObserver<RedActivityEntity>() {
                    @Override
                    protected void onSuccess(RedActivityEntity entity) {
                        // Each of the three outcomes calls hideLoading, so a loading indicator
                        // started by initData ends whichever way the request finishes.
                        view.hideLoading();
                        activity = entity;
                        // A successful response with no payload is treated the same as a missing
                        // activity.
                        if (entity == null) {
                            view.onActivityNotFound();
                        } else {
                            view.onActivityInfoLoaded(entity);
                        }
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        view.hideLoading();
                        // Clearing the activity makes the rob, record and exchange calls return
                        // early until a later load succeeds.
                        activity = null;
                        view.onActivityNotFound();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike onException, a transport failure keeps any earlier activity, so
                        // actions on it stay possible.
                        view.hideLoading();
                        view.showMessage("网络异常，请稍后再试");
                    }
                });
    }

    public void robRedPackage() {
        if (activity == null) return;
        api().rob(activity.getId(), UserSession.getUserId()).compose(RxSchedulers.<BaseModel<RobEntity>>compose())
                .subscribe(new BaseObserver<RobEntity>() {
                    @Override
                    protected void onSuccess(RobEntity entity) {
                        view.onRobResult(entity);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        // Falls back to a fixed message when no model is delivered.
                        view.showMessage(model == null ? "抢红包失败" : model.getStateInfo());
                    }
                });
    }

    public void loadRobRecords() {
        if (activity == null) return;
        api().robRecords(activity.getId()).compose(RxSchedulers.<BaseModel<RobRobRecordEntity>>compose())
                .subscribe(new BaseObserver<RobRobRecordEntity>() {
                    @Override
                    protected void onSuccess(RobRobRecordEntity entity) {
                        // Only success reaches the view; failures get no view callback here.
                        view.onRobRecordsLoaded(entity);
                    }
                });
    }

    public void exchangeTicket() {
        if (activity == null) return;
        api().exchange(activity.getId(), UserSession.getUserId()).compose(RxSchedulers.<BaseModel<ConversionEntity>>compose())
                .subscribe(new BaseObserver<ConversionEntity>() {
                    @Override
                    protected void onSuccess(ConversionEntity entity) {
                        view.onExchangeSuccess(entity);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        // Server rejection and network failure both end in onExchangeFailed, so
                        // the view cannot tell them apart.
                        view.onExchangeFailed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onExchangeFailed();
                    }
                });
    }
}
