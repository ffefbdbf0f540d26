/*
 * Holds one row of per-user chapter play progress: user, row id, chapter, dicCodeId, course and an
 * int finish flag. PlayStateLectureByUserDao builds it through the six-argument constructor, whose
 * order matches its table's columns, and refills it through the setters.
 */
package com.evdanix.video.bean;

/**
 * 章节播放进度
 *
 */
public class PlayStateLectureByUser {
    public int userId;
    /**
     * Primary key; PlayStateLectureByUserDao writes the SQLite rowId here after an insert.
     */
    public long id;
    public int chapterId;
    public int dicCodeId;
    public int courseId;
    /**
     * Plain int; no range is enforced here.
     */
    public int isSeeFinish;

    /**
     * Argument order is userId, id, chapterId, dicCodeId, courseId, isSeeFinish. The four int
     * arguments after id can be swapped with no compile error.
     */
    public PlayStateLectureByUser(int userId, long id, int chapterId,
            int dicCodeId, int courseId, int isSeeFinish) {
        this.userId = userId;
        this.id = id;
        this.chapterId = chapterId;
        this.dicCodeId = dicCodeId;
        this.courseId = courseId;
        this.isSeeFinish = isSeeFinish;
    }

    /**
     * Leaves every field at 0.
     */
    public PlayStateLectureByUser() {
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public int getDicCodeId() {
        return this.dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsSeeFinish() {
        return this.isSeeFinish;
    }

    public void setIsSeeFinish(int isSeeFinish) {
        this.isSeeFinish = isSeeFinish;
    }

}
