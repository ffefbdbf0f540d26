/*
 * Model that routes two API calls to MVPModelCallbacks through one generic helper. The helper
 * composes each request with RxSchedulers and subscribes a BaseObserver that forwards success,
 * error and exception results to the caller's callbacks.
 */
package com.evdanix.ai_class.ui_new.course_home.model;

import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ExtensionEntranceBean;
import com.evdanix.ai_class.ui_new.course_home.contract.CourseHomeContract;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import api.ApiService;
import io.reactivex.Observable;

/**
 * 班级首页的数据，来自课程接口
 */
public class CourseHomeModelImpl implements CourseHomeContract.IModel {

    @Override
    public void getClassShortInfo(int userId, int classId, int classStudentId, MVPModelCallbacks<ClassShortInfo> callbacks) {
        request(ServiceGenerator.getService(ApiService.class).getClassShortInfo(userId, classId, classStudentId), callbacks);
    }

    @Override
    public void getExtensionEntrance(int userId, int classStudentId, MVPModelCallbacks<ExtensionEntranceBean> callbacks) {
        request(ServiceGenerator.getService(ApiService.class).getExtensionEntrance(userId, classStudentId), callbacks);
    }

    private static <T> void request(Observable<BaseModel<T>> call, final MVPModelCallbacks<T> callbacks) {
        call.compose(RxSchedulers.compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T value) {
                // The value is forwarded as is, even when null; no filtering happens at this
                // layer.
                callbacks.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's own handling runs first, then the caller's callback, so both
                // react to the same failure.
                super.onError(e);
                callbacks.onError(e);
            }

            @Override
            protected void onException(BaseModel<?> model) {
                // Same order for a BaseModel reported as an exception: base handling first, then
                // the caller.
                super.onException(model);
                callbacks.onException(model);
            }
        });
    }
}
