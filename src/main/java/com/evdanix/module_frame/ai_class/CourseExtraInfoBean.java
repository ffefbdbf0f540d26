/*
 * Carries one lesson's playback details as plain fields with no logic. Unlike ClassListBean, its
 * start and end times are stored as strings in whatever format the producer supplies. It is
 * Serializable and declares no serialVersionUID, so Java derives one from the class shape, and
 * adding or renaming a field breaks reading bytes that were written with the older shape.
 */
package com.evdanix.module_frame.ai_class;

import java.io.Serializable;

/**
 * 一节课的上课信息：课型、直播间与回放视频、章节名和上课时间
 */
public class CourseExtraInfoBean implements Serializable {

    private String classType;
    private int type;
    /**
     * MockHelper's default toMockRecord fills only type, liveRoomId (taken from ccLiveId), videoId
     * and teacherName, and the other fields stay null.
     */
    private String liveRoomId;
    private String videoId;
    private String teacherName;
    private String scheduleChapterName;
    private String scheduleLectureName;
    private String startTime;
    private String endTime;

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getScheduleChapterName() {
        return scheduleChapterName;
    }

    public void setScheduleChapterName(String scheduleChapterName) {
        this.scheduleChapterName = scheduleChapterName;
    }

    public String getScheduleLectureName() {
        return scheduleLectureName;
    }

    public void setScheduleLectureName(String scheduleLectureName) {
        this.scheduleLectureName = scheduleLectureName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
