/*
 * Plain data holder for one open class, as returned by the open-class lookup in ReuseCoreApi. Only
 * id through endTime have setters; the room, live and video ids are read-only here.
 */
package com.evdanix.tool_core.entity;

/**
 * 公开课：states 0 未开始、1 直播中、2 回放；state 1 为已预约，subscribeNum 为预约人数；
 * startDate 为开课日(毫秒)，startTime/endTime 为当天的 HH:mm；ccRoomId 为 CC 直播间，ccLiveId/videoId 为回放的直播与录像。
 */
public class OpenClassesEntity {

    private int id;
    private String title;
    /**
     * state and states are separate fields: state is the booking flag and states is the broadcast
     * phase, so a class can have states 1 and state 0 at the same time.
     */
    private int state;
    private int states;
    private int subscribeNum;
    /**
     * Date and time are split: startDate gives the day and startTime, such as "19:30", gives the
     * clock time within it, and both are needed to place the start.
     */
    private long startDate;
    private String startTime;
    private String endTime;
    private String ccRoomId;
    private String ccLiveId;
    private String videoId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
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

    public String getCcRoomId() {
        return ccRoomId;
    }

    public String getCcLiveId() {
        return ccLiveId;
    }

    public String getVideoId() {
        return videoId;
    }
}
