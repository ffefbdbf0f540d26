/*
 * Holds one lesson of a class schedule: its chapter placement, playback and watch data, and local
 * caching state, through plain getters and setters. Server data and local download state share one
 * object, so the same instance can be shown, stored in the local table and updated as caching
 * moves on. It is Serializable, so lessons travel whole with their chapter. Most times and
 * percentages are strings that callers must parse.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 班级课表里的一节课（按章节分组显示）；下载状态只在本地使用。
 */
public class CourseBean implements Serializable {

    /** 本地缓存的行id */
    private Long id;
    /** 课节id */
    private int courseId;
    private String courseName;
    private String courseUUID;
    private int classId;
    /** 审核班级id，0为正式班级 */
    private int auditClassId;
    /**
     * Chapter fields sit on each lesson, so a single lesson still has its chapter's id, name,
     * order and purchase flag.
     */
    private int chapterId;
    private String chapterName;
    /**
     * Together with classOrder it places the lesson: chapter order first, then position inside the
     * chapter.
     */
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
    /**
     * Purchase flag for this lesson itself, separate from chapterIsBuy.
     */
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
    /** 讲义下载状态，-1未下载 1下载中 5下载完成 */
    private int pdf_down_state;
    private String pdf_down_url;
    private String pdf_file_path;
    /** 视频缓存的文件名与路径 */
    private String fileName;
    private String filePath;
    /** 大班课：一节课有多份课件，逐份缓存 */
    private Boolean hasBigClassData;
    /**
     * Each entry keeps its own download state, which the courseware dialog reads to decide which
     * rows accept a tap.
     */
    private ArrayList<CoursewareDownloadEntity> bigClassDataList;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseUUID() {
        return courseUUID;
    }

    public void setCourseUUID(String courseUUID) {
        this.courseUUID = courseUUID;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getAuditClassId() {
        return auditClassId;
    }

    public void setAuditClassId(int auditClassId) {
        this.auditClassId = auditClassId;
    }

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

    public int getChapterOrder() {
        return chapterOrder;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public boolean getChapterIsBuy() {
        return chapterIsBuy;
    }

    public void setChapterIsBuy(boolean chapterIsBuy) {
        this.chapterIsBuy = chapterIsBuy;
    }

    public int getClassOrder() {
        return classOrder;
    }

    public void setClassOrder(int classOrder) {
        this.classOrder = classOrder;
    }

    public int getBaseClassScheduleCourseId() {
        return baseClassScheduleCourseId;
    }

    public void setBaseClassScheduleCourseId(int baseClassScheduleCourseId) {
        this.baseClassScheduleCourseId = baseClassScheduleCourseId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPlayType() {
        return playType;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public boolean getCourseIsBuy() {
        return courseIsBuy;
    }

    public void setCourseIsBuy(boolean courseIsBuy) {
        this.courseIsBuy = courseIsBuy;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public String getCourseVideoId() {
        return courseVideoId;
    }

    public void setCourseVideoId(String courseVideoId) {
        this.courseVideoId = courseVideoId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getOldDataStatus() {
        return oldDataStatus;
    }

    public void setOldDataStatus(String oldDataStatus) {
        this.oldDataStatus = oldDataStatus;
    }

    public String getWatchProgress() {
        return watchProgress;
    }

    public void setWatchProgress(String watchProgress) {
        this.watchProgress = watchProgress;
    }

    public String getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    /**
     * Accessors use a capital R for the field rWatchPercentage. The value stays a string, for
     * example "80".
     */
    public String getRWatchPercentage() {
        return rWatchPercentage;
    }

    public void setRWatchPercentage(String rWatchPercentage) {
        this.rWatchPercentage = rWatchPercentage;
    }

    public String getRWatchTime() {
        return rWatchTime;
    }

    public void setRWatchTime(String rWatchTime) {
        this.rWatchTime = rWatchTime;
    }

    /**
     * Same naming for lWatchPercentage: capital L in the accessor, string value.
     */
    public String getLWatchPercentage() {
        return lWatchPercentage;
    }

    public void setLWatchPercentage(String lWatchPercentage) {
        this.lWatchPercentage = lWatchPercentage;
    }

    public String getLWatchTime() {
        return lWatchTime;
    }

    public void setLWatchTime(String lWatchTime) {
        this.lWatchTime = lWatchTime;
    }

    public boolean getHasPdf() {
        return hasPdf;
    }

    public void setHasPdf(boolean hasPdf) {
        this.hasPdf = hasPdf;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public int getDown_state() {
        return down_state;
    }

    /**
     * Only stores the value. Writing it back to the local table is up to the caller.
     */
    public void setDown_state(int down_state) {
        this.down_state = down_state;
    }

    public int getPdf_down_state() {
        return pdf_down_state;
    }

    /**
     * Expected to hold -1, 1 or 5 as listed on the field. The courseware dialog's tap check uses
     * the same 1 and 5.
     */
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

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Treats null as false, so a lesson whose flag was never set returns false, and the result is
     * never null.
     */
    public Boolean getHasBigClassData() {
        return hasBigClassData != null && hasBigClassData;
    }

    /**
     * Returns the stored list itself with no copy, so changes show in this lesson. It is null when
     * the lesson has no courseware list.
     */
    public ArrayList<CoursewareDownloadEntity> getBigClassDataList() {
        return bigClassDataList;
    }
}
