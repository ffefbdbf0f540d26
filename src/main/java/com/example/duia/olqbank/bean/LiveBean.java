/*
 * Holds one live-session record as mutable fields, with a getter and setter pair for every field
 * and a toString that prints them all in declaration order. It carries no table or column
 * annotations, so unlike the table beans beside it, it is not bound to any database table here.
 * Values arrive only through the setters after the no-argument constructor. Until a setter is
 * called, the int and long fields read 0 and the String and Object fields read null.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

public class LiveBean {

    private int id;
    private int type;
    private String liveId;
    /**
     * These Object-typed fields keep whatever value is handed to their setters. A caller must
     * check the runtime type before casting, and toString prints each one through its own
     * toString, or as null.
     */
    private Object classesId;
    private Object courseId;
    private String title;
    private Object description;
    /**
     * A plain int; nothing in this class limits which values states may take.
     */
    private int states;
    private String picMin;
    private String picMax;
    private String picTeacher;
    /**
     * startTime and endTime are kept as text and nothing here parses or compares them. rightDate,
     * by contrast, is a long.
     */
    private String startTime;
    private String endTime;
    private long rightDate;
    private Object tomorrow;
    /**
     * skuId is a primitive int here, so an unset value reads 0, not null as ItemConfig's boxed
     * sku_id would.
     */
    private int skuId;
    private String skuName;
    private String teacherName;
    private String teacherImg;
    private int teacherId;
    private Object desc6;
    private Object desc7;
    private Object desc8;
    private Object addressMark;
    private Object list;
    private String picMaxBase;

    public LiveBean() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only gives the constructor
        // a reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public String getTeacherImg() {
        return teacherImg;
    }

    public void setTeacherImg(String teacherImg) {
        this.teacherImg = teacherImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public Object getClassesId() {
        return classesId;
    }

    public void setClassesId(Object classesId) {
        this.classesId = classesId;
    }

    public Object getCourseId() {
        return courseId;
    }

    public void setCourseId(Object courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getDescription() {
        return description;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getPicMin() {
        return picMin;
    }

    public void setPicMin(String picMin) {
        this.picMin = picMin;
    }

    public String getPicMax() {
        return picMax;
    }

    public void setPicMax(String picMax) {
        this.picMax = picMax;
    }

    public String getPicTeacher() {
        return picTeacher;
    }

    public void setPicTeacher(String picTeacher) {
        this.picTeacher = picTeacher;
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

    public long getRightDate() {
        return rightDate;
    }

    public void setRightDate(long rightDate) {
        this.rightDate = rightDate;
    }

    public Object getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(Object tomorrow) {
        this.tomorrow = tomorrow;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public Object getDesc6() {
        return desc6;
    }

    public void setDesc6(Object desc6) {
        this.desc6 = desc6;
    }

    public Object getDesc7() {
        return desc7;
    }

    public void setDesc7(Object desc7) {
        this.desc7 = desc7;
    }

    public Object getDesc8() {
        return desc8;
    }

    public void setDesc8(Object desc8) {
        this.desc8 = desc8;
    }

    public Object getAddressMark() {
        return addressMark;
    }

    public void setAddressMark(Object addressMark) {
        this.addressMark = addressMark;
    }

    public Object getList() {
        return list;
    }

    public void setList(Object list) {
        this.list = list;
    }

    public String getPicMaxBase() {
        return picMaxBase;
    }

    public void setPicMaxBase(String picMaxBase) {
        this.picMaxBase = picMaxBase;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and all other fields are printed bare. A null
        // title therefore shows as title='null', while a null courseId shows as courseId=null. For
        // example, a new bean with only setId(5) called starts LiveBean{id=5, type=0,
        // liveId='null', classesId=null, and ends with picMaxBase='null'}.
        return "LiveBean{" +
                "id=" + id +
                ", type=" + type +
                ", liveId='" + liveId + '\'' +
                ", classesId=" + classesId +
                ", courseId=" + courseId +
                ", title='" + title + '\'' +
                ", description=" + description +
                ", states=" + states +
                ", picMin='" + picMin + '\'' +
                ", picMax='" + picMax + '\'' +
                ", picTeacher='" + picTeacher + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", rightDate=" + rightDate +
                ", tomorrow=" + tomorrow +
                ", skuId=" + skuId +
                ", skuName='" + skuName + '\'' +
                ", teacherName='" + teacherName + '\'' +
                ", teacherId=" + teacherId +
                ", desc6=" + desc6 +
                ", desc7=" + desc7 +
                ", desc8=" + desc8 +
                ", addressMark=" + addressMark +
                ", list=" + list +
                ", picMaxBase='" + picMaxBase + '\'' +
                '}';
    }
}
