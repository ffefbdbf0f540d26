package com.evdanix.ai_class.entity;

/**
 * 课程内容列表中的一章；其下的课程为 {@link CourseListBean}。
 */
public class LanleRexBeam {

    /**
     * 章节下的一节课程。
     */
    public static class CourseListBean {
    }
}
