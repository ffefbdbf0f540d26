/*
 * Model contract for the class home: two asynchronous lookups that report through
 * MVPModelCallbacks instead of returning values.
 */
package com.evdanix.ai_class.ui_new.course_home.contract;

import com.evdanix.ai_class.entity.ClassShortInfo;
import com.evdanix.ai_class.entity.ExtensionEntranceBean;
import com.evdanix.tool_core.net.MVPModelCallbacks;

/**
 * 班级首页的数据
 */
public interface CourseHomeContract {

    /**
     * Implemented by CourseHomeModelImpl; every argument is passed straight through to the
     * matching API call.
     */
    interface IModel {
        void getClassShortInfo(int userId, int classId, int classStudentId, MVPModelCallbacks<ClassShortInfo> callbacks);

        void getExtensionEntrance(int userId, int classStudentId, MVPModelCallbacks<ExtensionEntranceBean> callbacks);
    }
}
