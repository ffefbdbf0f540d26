/*
 * Describes one mock-exam live session. Setters exist only for the class, time, course id and name
 * fields that the class list supplies. The live-room fields have getters only, so they keep
 * whatever parsing gave them, or null and 0. Which room id is meaningful depends on type. Callers
 * read ccRoomId or liveRoomId after checking it, and the other one may be null.
 */
package com.evdanix.ai_class.entity;

/**
 * 班级今日的模考直播：直播类型 type（1 CC 直播间 ccRoomId，2 直播间 liveRoomId）与进入直播所需的信息；
 * 班级、时间、课程 id 与名称由班级列表补上。
 */
public class MockExamBean {
    private int classId;
    /**
     * The start and end times are kept as raw strings; nothing here parses or validates their
     * format.
     */
    private String classStartTime;
    private String classEndTime;
    private int id;
    private String name;
    /**
     * This has no setter, so a bean that was not parsed keeps type 0, which matches neither room
     * kind.
     */
    private int type;
    private String ccRoomId;
    private String liveRoomId;
    private String playPass;
    private String genseeId;
    private String authorityUserId;
    private String teacherName;
    private String liveRoomSignature;
    private String redpackNotice;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCcRoomId() {
        return ccRoomId;
    }

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public String getPlayPass() {
        return playPass;
    }

    public String getGenseeId() {
        return genseeId;
    }

    public String getAuthorityUserId() {
        return authorityUserId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getLiveRoomSignature() {
        return liveRoomSignature;
    }

    public String getRedpackNotice() {
        return redpackNotice;
    }
}
