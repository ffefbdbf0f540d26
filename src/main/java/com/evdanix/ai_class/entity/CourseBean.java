package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 班级课表里的一节课（按章节分组显示）；下载状态只在本地使用。
 */
public class CourseBean implements Serializable {

    /** 课节id */
    private int courseId;
    private String courseName;
    private String courseUUID;
    private int classId;
    /** 审核班级id，0为正式班级 */
    private int auditClassId;
    private int chapterId;
    private String chapterName;
    private int chapterOrder;
    private boolean chapterIsBuy;
    /** 章节内的顺序 */
    private int classOrder;
    private int baseClassScheduleCourseId;
    /** 课节类型：1直播 2录播 96/97 班级资料 */
    private int type;
    /** 5为音频 */
    private int playType;
    private int playerType;
    /** 3为已结束 */
    private int courseStatus;
    private boolean courseIsBuy;
    private int lectureId;
    private String courseVideoId;
    /** 录播视频信息（JSON） */
    private String extra;
    /** 如 125:30 */
    private String videoLength;
    /** 毫秒 */
    private String videoTime;
    private String oldDataStatus;
    private String watchProgress;
    /** 毫秒 */
    private String watchTime;
    /** 回放观看百分比 */
    private String rWatchPercentage;
    private String rWatchTime;
    /** 直播观看百分比 */
    private String lWatchPercentage;
    private String lWatchTime;
    private boolean hasPdf;
    private String pdfUrl;
    private String pptUrl;
    /** 视频下载状态 */
    private int down_state;
    /** 讲义下载状态，-1未下载 1下载完成 */
    private int pdf_down_state;
    private String pdf_down_url;
    private String pdf_file_path;

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public int getClassId() {
        return classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public boolean getChapterIsBuy() {
        return chapterIsBuy;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    public int getType() {
        return type;
    }

    public int getPlayType() {
        return playType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public boolean getCourseIsBuy() {
        return courseIsBuy;
    }

    public int getLectureId() {
        return lectureId;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public String getExtra() {
        return extra;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getOldDataStatus() {
        return oldDataStatus;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public String getRWatchPercentage() {
        return rWatchPercentage;
    }

    public String getRWatchTime() {
        return rWatchTime;
    }

    public String getLWatchPercentage() {
        return lWatchPercentage;
    }

    public String getLWatchTime() {
        return lWatchTime;
    }

    public boolean getHasPdf() {
        return hasPdf;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public int getDown_state() {
        return down_state;
    }

    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public int getPdf_down_state() {
        return pdf_down_state;
    }

    public void setPdf_down_state(int pdf_down_state) {
        this.pdf_down_state = pdf_down_state;
    }

    public String getPdf_down_url() {
        return pdf_down_url;
    }

    public void setPdf_down_url(String pdf_down_url) {
        this.pdf_down_url = pdf_down_url;
    }

    public String getPdf_file_path() {
        return pdf_file_path;
    }

    public void setPdf_file_path(String pdf_file_path) {
        this.pdf_file_path = pdf_file_path;
    }
}
