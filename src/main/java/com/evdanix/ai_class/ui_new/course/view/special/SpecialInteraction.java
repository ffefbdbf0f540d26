/*
 * Contract that SpecialActivity implements; there, the setters only store their values and the
 * listener fires immediately.
 */
package com.evdanix.ai_class.ui_new.course.view.special;

import com.evdanix.ai_class.entity.ClassShortInfo;

/**
 * 专题课页面的宿主：收下班级服务期信息与课程类型，弹出首页弹窗并在关闭时回调。
 */
public interface SpecialInteraction {
    void setClassInfo(ClassShortInfo info);

    void setHomeDialogListener(HomeDialogListener listener);

    void setCourseType(int courseType);
}
