/*
 * Issues three HTTP calls shared across modules, using Retrofit and RxJava. Each call builds its
 * interface from ServiceGenerator, applies RxSchedulers.compose(), and subscribes a BaseObserver
 * that routes the outcome to success, error or exception handlers. Completing a points task goes
 * to the integral service and ignores the result. The exam query and the open-class lookup go to
 * the main service API and report back through the caller's callbacks. The exam query also leaves
 * its last successful list in a static field that other code can read later.
 */
package com.evdanix.tool_core.api;

import com.evdanix.tool_core.entity.OpenClassesEntity;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import java.util.ArrayList;

import callback.InsuranceCallback;
import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import share.ShareView;

/**
 * 各模块共用的接口：完成积分任务、考试查询文案、按id取公开课。
 */
public class ReuseCoreApi {

    /** 结果码：公开课 */
    public static final int CODE_OPEN_CLASS = 16715798;

    /** 考试查询文案（直播页的红文案），取到后缓存在这里 */
    public static ArrayList<String> livePlayRedCopywritings;

    /**
     * Retrofit endpoint definitions: completeTasks posts form fields, and the other two are GET
     * requests, the open-class lookup passing the id as a query parameter.
     */
    interface Service {
        @FormUrlEncoded
        @POST("integral/task/complete")
        Observable<BaseModel<String>> completeTasks(@Field("userId") long userId, @Field("taskType") int taskType,
                                                    @Field("taskId") int taskId);

        @GET("exam/query")
        Observable<BaseModel<ArrayList<String>>> getExamQuery();

        @GET("openClass/getById")
        Observable<BaseModel<OpenClassesEntity>> getLivingDateById(@Query("id") long id);
    }

    /** 完成一个积分任务，结果不需要处理 */
    public static void completeTasks(long userId, int taskType, int taskId) {
        // Only onSuccess is overridden and it does nothing, so failures are left to BaseObserver's
        // own handling.
        ServiceGenerator.getIntegralService(Service.class).completeTasks(userId, taskType, taskId)
                .compose(RxSchedulers.<BaseModel<String>>compose())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onSuccess(String s) {
                    }
                });
    }

    public static void getExamQuery(final MVPModelCallbacks<ArrayList<String>> callbacks) {
        ServiceGenerator.getServiceApi(Service.class).getExamQuery()
                .compose(RxSchedulers.<BaseModel<ArrayList<String>>>compose())
                .subscribe(new BaseObserver<ArrayList<String>>() {
                    @Override
                    protected void onSuccess(ArrayList<String> list) {
                        // The static cache is written before the callback runs, so the callback
                        // can already read livePlayRedCopywritings. It stays null until the first
                        // success and is never cleared here.
                        livePlayRedCopywritings = list;
                        callbacks.onSuccess(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callbacks.onError(e);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        callbacks.onException(model);
                    }
                });
    }

    /** 取公开课，期间显示分享加载提示 */
    public static void getLivingDateById(long id, final InsuranceCallback<Object> callback, final ShareView shareView) {
        // shareView is optional; with null, no loading indicator is shown or hidden.
        if (shareView != null) {
            shareView.showShareLoading();
        }
        ServiceGenerator.getServiceApi(Service.class).getLivingDateById(id)
                .compose(RxSchedulers.<BaseModel<OpenClassesEntity>>compose())
                .subscribe(new BaseObserver<OpenClassesEntity>() {
                    @Override
                    protected void onSuccess(OpenClassesEntity entity) {
                        // Each of the three outcomes hides the loading indicator first, so it is
                        // taken down whichever way the request ends.
                        hide();
                        // A successful response with a null body counts as no data, the same as a
                        // server-side exception; only a transport error reports no network.
                        if (entity == null) {
                            callback.noDataCallBack(CODE_OPEN_CLASS, false);
                        } else {
                            callback.successCallBack(entity, CODE_OPEN_CLASS, false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        hide();
                        callback.noNetCallBack(CODE_OPEN_CLASS, false);
                    }

                    @Override
                    protected void onException(BaseModel<?> model) {
                        hide();
                        callback.noDataCallBack(CODE_OPEN_CLASS, false);
                    }

                    private void hide() {
                        if (shareView != null) {
                            shareView.hideShareLoading();
                        }
                    }
                });
    }
}
