/*
 * Carries one mock exam row as plain data: the exam's own ids, its exam part, its live explanation
 * part, its courseware and a slot for the user's record. The record starts out null and is
 * attached later through setClassMockExamRecordBean, so every reader has to allow for a row
 * without a record. The class holds no logic, and several fields have no setter, so only
 * reflection, as a JSON library uses, can fill them.
 */
package com.evdanix.mock.entity;

import com.evdanix.posters.model.PosterBean;

import java.util.List;

/**
 * 班级的一场模考（开放模考里的一场也是它）：考试部分（paperId 为 0 时没有）、直播讲解部分（authorityUserId 为 0 时没有）、
 * 讲义 pptUrl，以及用户在这场模考的记录（MockExamApi.linkClassMockExamRecords 或 findRecordById 关联）。
 * states：0 直播未开始，1 直播中，其他为回放；isAppointment 1 为已报名。
 * adDate 不为空时这一行是海报行（MockExamListAdapter）。
 */
public class ClassMockExamsBean {
    /**
     * The exam id; MockCourseWareDownloader widens it to long and uses it as the key of the stored
     * download and as the PDF's file name, e.g. 37 gives key 37L and file 37.pdf.
     */
    private int id;
    private int openMockExamId;
    private int classId;
    private String name;
    private int type;
    private int states;
    /**
     * An int here, while ClassMockExamRecordBean keeps paperId as a String, so matching the two
     * needs a conversion on one side.
     */
    private int paperId;
    /**
     * An int here, while AiClassFrameHelper.playMockLiving takes authorityUserId as a String, so a
     * caller has to convert it before passing it on.
     */
    private int authorityUserId;
    private int isAppointment;
    private int appointmentNum;
    /**
     * The exam and report times and classDate are longs, but classStartTime and classEndTime are
     * Strings, so the two kinds can be compared only after the strings are parsed.
     */
    private long examStartTime;
    private long examEndTime;
    private long reportTime;
    private long classDate;
    private String classStartTime;
    private String classEndTime;
    private String ccRoomId;
    private String genseeId;
    private String playPass;
    private String teacherName;
    private String liveRoomSignature;
    private int talkType;
    /**
     * An int here, while AiClassFrameHelper.playMockLiving takes redpackNotice as a String, so a
     * caller has to convert it before passing it on.
     */
    private int redpackNotice;
    private String videoId;
    private String ccLiveId;
    private String pptUrl;
    private ClassMockExamRecordBean classMockExamRecordBean;
    /**
     * Has no setter and is null by default, so readers must check it for null before they iterate
     * over it.
     */
    private List<PosterBean> adDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOpenMockExamId() {
        return openMockExamId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getAuthorityUserId() {
        return authorityUserId;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getAppointmentNum() {
        return appointmentNum;
    }

    public void setAppointmentNum(int appointmentNum) {
        this.appointmentNum = appointmentNum;
    }

    public long getExamStartTime() {
        return examStartTime;
    }

    public long getExamEndTime() {
        return examEndTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public long getClassDate() {
        return classDate;
    }

    public String getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(String classStartTime) {
        this.classStartTime = classStartTime;
    }

    public String getClassEndTime() {
        return classEndTime;
    }

    public void setClassEndTime(String classEndTime) {
        this.classEndTime = classEndTime;
    }

    public String getCcRoomId() {
        return ccRoomId;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public int getTalkType() {
        return talkType;
    }

    public int getRedpackNotice() {
        return redpackNotice;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getPptUrl() {
        return pptUrl;
    }

    public void setPptUrl(String pptUrl) {
        this.pptUrl = pptUrl;
    }

    public ClassMockExamRecordBean getClassMockExamRecordBean() {
        return classMockExamRecordBean;
    }

    public void setClassMockExamRecordBean(ClassMockExamRecordBean classMockExamRecordBean) {
        this.classMockExamRecordBean = classMockExamRecordBean;
    }

    public List<PosterBean> getAdDate() {
        return adDate;
    }
}
