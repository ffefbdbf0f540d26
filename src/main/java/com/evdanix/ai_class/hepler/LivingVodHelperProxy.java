/*
 * Starts an interview-class chapter lesson's live session. It merges the course's schedule info
 * with class fields looked up by classId, then calls the module's living entry.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.module_frame.ai_class.AiClassFrameHelper;
import com.evdanix.module_frame.ai_class.ClassListBean;
import com.evdanix.module_frame.ai_class.CourseExtraInfoBean;

/**
 * 面试班的章节课：按课程上课信息进入直播（直播间、讲次、时间都在 info 里），交给班级模块的直播入口。
 */
public class LivingVodHelperProxy {

    public static void toMNChapterLiving(int classId, int courseId, CourseExtraInfoBean info) {
        // Without course info there is nothing to join, so the method returns without any call.
        if (info == null) return;
        // The class may not be found. Each class-derived argument then falls back to null, false
        // or 0, and the live entry still runs with the course info alone.
        ClassListBean classBean = AiClassFrameHelper.findClassById(classId);
        AiClassFrameHelper.playCourseLiving(false, 0, classId, courseId,
                classBean == null ? null : classBean.getClassTypeTitle(),
                info.getScheduleChapterName(), info.getScheduleLectureName(),
                info.getStartTime(), info.getEndTime(),
                classBean == null ? null : String.valueOf(classBean.getClassTypeId()),
                classBean != null && classBean.getClassChat() == 1,
                classBean == null ? null : classBean.getRedpackNotice(),
                info.getType(), info, classBean == null ? 0 : classBean.getSkuId());
    }
}
