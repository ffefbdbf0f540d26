/*
 * Holds the offline-cache page's inputs together: either the schedule chapters or the
 * teacher-dialogue sections, plus the class parameters. The lists are stored by reference, not
 * copied, so changes to them after posting show through the getters.
 */
package com.evdanix.ai_class.event;

import com.evdanix.ai_class.entity.ChapterBean;
import com.evdanix.ai_class.entity.LearnParamBean;
import com.evdanix.module_frame.ai_class.TeacherDialogueBean;

import java.util.ArrayList;

/**
 * 离线缓存页的数据：班级课表各章（或老师对话各节）与班级参数。
 */
public class ChaptersCacheEvent {

    private final ArrayList<ChapterBean> chapters;
    private final LearnParamBean courseData;
    private final ArrayList<TeacherDialogueBean> msData;

    /**
     * There are no null checks. A caller that has only one kind of list may pass null for the
     * other, and the getter then returns null.
     */
    public ChaptersCacheEvent(ArrayList<ChapterBean> chapters, LearnParamBean courseData,
                              ArrayList<TeacherDialogueBean> msData) {
        this.chapters = chapters;
        this.courseData = courseData;
        this.msData = msData;
    }

    public ArrayList<ChapterBean> getChapters() {
        return chapters;
    }

    public LearnParamBean getCourseData() {
        return courseData;
    }

    public ArrayList<TeacherDialogueBean> getMsData() {
        return msData;
    }
}
