/*
 * Callback surface of SpecialCoursePresenter. Each method receives the unwrapped result of one
 * request, and every method except onClassInfoLoaded is skipped when that result is null.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ProUpParamBean;
import com.evdanix.ai_class.entity.UserReceiveTokenEntity;

/**
 * 专题课页面（SpecialCoursePresenter 的页面）：班级信息、专属特权、分享解锁令牌、模考入口。
 */
public interface SpecialCourseView {

    /** info 为空表示没有取到班级信息 */
    void onClassInfoLoaded(ClassShortInfo info);

    void onProUpParam(ProUpParamBean bean);

    void onReceiveToken(UserReceiveTokenEntity entity);

    void setMockEntryVisible(boolean visible);
}
