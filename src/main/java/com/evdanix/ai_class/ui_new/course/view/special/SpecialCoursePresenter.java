/*
 * Thin presenter that issues four API calls and hands each successful result to one
 * SpecialCourseView callback through a shared request helper. loadClassInfo must run first,
 * because it stores the userId and classId that refresh reuses; before that, refresh sends zeros
 * for both.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.BaseObserver;
import com.evdanix.tool_core.net.RxSchedulers;
import com.evdanix.tool_core.net.ServiceGenerator;

import api.ApiService;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * 专题课页面的数据：班级信息（可为空），刷新专属特权，模考入口，分享解锁令牌。
 */
public class SpecialCoursePresenter {

    private final SpecialCourseView view;
    private long userId;
    private int classId;

    public SpecialCoursePresenter(SpecialCourseView view) {
        this.view = view;
    }

    public void loadClassInfo(int classId, int skuId, long userId) {
        this.classId = classId;
        this.userId = userId;
        // This is the only call that passes true, so onClassInfoLoaded is the only callback that
        // can receive null.
        request(api().getSpecialClassInfo(userId, classId, skuId), view::onClassInfoLoaded, true);
    }

    /** 重新取专属特权的开通状态 */
    public void refresh() {
        request(api().getProUpParam(userId, classId), view::onProUpParam, false);
    }

    public void loadClassData(int userId, int studentId, ClassListBean classBean) {
        // A mock state of 1 shows the entry, and any other value hides it. Null is dropped earlier
        // by the helper, so the comparison never unboxes a null. The userId and studentId used
        // here are the method arguments, not the stored fields.
        request(api().getClassMockState(userId, studentId, classBean.getClassId()),
                state -> view.setMockEntryVisible(state == 1), false);
    }

    public void loadShareLock(int classStudentId, int userId) {
        request(api().getUserReceiveToken(userId, classStudentId), view::onReceiveToken, false);
    }

    private static ApiService api() {
        return ServiceGenerator.getService(ApiService.class);
    }

    /** 只处理成功的结果（失败只记日志）；空结果只在 withEmpty 时交出 */
    private static <T> void request(Observable<BaseModel<T>> call, final Consumer<T> onResult, final boolean withEmpty) {
        call.compose(RxSchedulers.compose()).subscribe(new BaseObserver<T>() {
            @Override
            protected void onSuccess(T value) {
                if (value == null && !withEmpty) return;
                try {
                    onResult.accept(value);
                } catch (Exception e) {
                    // An exception thrown by the view callback is routed to the observer's
                    // onError, so it does not escape the subscriber.
                    onError(e);
                }
            }
        });
    }
}
