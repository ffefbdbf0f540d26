/*
 * Holds one chapter of a class schedule: id, name, purchase flag and its lessons, through plain
 * getters and setters. It is Serializable, so a chapter and its CourseBean list can be passed as
 * one object.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 课表的一章：章名、是否已购买与本章的课节。
 */
public class ChapterBean implements Serializable {

    private int chapterId;
    private String chapterName;
    private boolean chapterIsBuy;
    /**
     * Null until set. CourseBean is Serializable too, so the whole list serialises with the
     * chapter.
     */
    private ArrayList<CourseBean> courseList;

    public int getChapterId() {
        return chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public boolean getChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public ArrayList<CourseBean> getCourseList() {
        return courseList;
    }

    public void setCourseList(ArrayList<CourseBean> courseList) {
        this.courseList = courseList;
    }
}
