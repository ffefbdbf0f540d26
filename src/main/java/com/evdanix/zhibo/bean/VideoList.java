/*
 * A live broadcast record used both as an OrmLite row in the "VedioList" table and as a
 * Serializable object, with accessors for most fields. Only fields marked @DatabaseField are
 * columns. recordRoomId, num, s, startDate, subscribeNum and trueSubscribeNum are not stored, so
 * an object read back from the database has them at their defaults. Serialization, by contrast,
 * copies every non-transient field, including those that are not columns. Each constructor holds a
 * branch that never runs and only references AntilazyLoad.
 */
package com.evdanix.zhibo.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.io.Serializable;

/**
 * The table name is spelled differently from the class; renaming it or any columnName stops
 * existing rows from being read under the old names.
 */
@DatabaseTable(tableName = "VedioList")
public class VideoList  implements Serializable {
    @DatabaseField(columnName = "isyuyue")
    private boolean isyuyue;
    /**
     * The one-argument constructor fills this column and nothing else.
     */
    @DatabaseField(columnName = "peopleNum")
    private int peopleNum;
    /**
     * Mapped as an ordinary column: without id = true, OrmLite does not treat it as the table's
     * key.
     */
    @DatabaseField(columnName = "id")
    private int id;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "liveId")
    private String liveId;
    /**
     * liveId and classesId are strings while courseId and skuId are ints, so these ids arrive in
     * different forms.
     */
    @DatabaseField(columnName = "classesId")
    private String classesId;
    @DatabaseField(columnName = "courseId")
    private int courseId;
    @DatabaseField(columnName = "title")
    private String title;
    @DatabaseField(columnName = "description")
    private String description;
    @DatabaseField(columnName = "states")
    private int states;
    @DatabaseField(columnName = "picMin")
    private String picMin;
    @DatabaseField(columnName = "picMax")
    private String picMax;
    @DatabaseField(columnName = "picTeacher")
    private String picTeacher;
    /**
     * Times and dates in this class are kept as raw strings; nothing here parses or compares them.
     */
    @DatabaseField(columnName = "startTime")
    private String startTime;
    @DatabaseField(columnName = "endTime")
    private String endTime;
    @DatabaseField(columnName = "rightDate")
    private String rightDate;
    @DatabaseField(columnName = "tomorrow")
    private String tomorrow;
    @DatabaseField(columnName = "skuId")
    private int skuId;
    @DatabaseField(columnName = "skuName")
    private String skuName;
    @DatabaseField(columnName = "teacherName")
    private String teacherName;
    @DatabaseField(columnName = "teacherId")
    private int teacherId;
    @DatabaseField(columnName = "desc6")
    private String desc6;
    @DatabaseField(columnName = "desc7")
    private String desc7;
    @DatabaseField(columnName = "desc8")
    private String desc8;
    @DatabaseField(columnName = "addressMark")
    private String addressMark;
    @DatabaseField(columnName = "picMaxBase")
    private String picMaxBase;
    private String recordRoomId;//录播的roomid
    /**
     * num starts at 423 in every constructor path; only setNum changes it.
     */
    private int num=423;
    /**
     * Starts at 0, is not a column, and changes only through setS.
     */
    private int s=0;
    /**
     * Sets only peopleNum. Everything else keeps its default, including isyuyue=false and num=423.
     */
    public VideoList(int peopleNum) {
        // Boolean.FALSE unboxes to false, so the println never runs; the branch only leaves a
        // reference to AntilazyLoad in the constructor.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.peopleNum=peopleNum;
    }

    /**
     * No-argument constructor. OrmLite builds instances through it when reading rows.
     */
    public VideoList() {
        // Leaves every field at its initial value; OrmLite then fills the mapped columns one by
        // one.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Full constructor. It does not set isyuyue, peopleNum or recordRoomId, so they stay false, 0
     * and null.
     */
    public VideoList(int id, int type, String liveId, String classesId, int courseId, String title, String description,
                     int states, String picMin, String picMax, String picTeacher, String startTime, String endTime,
                     String rightDate, String tomorrow, int skuId, String skuName, String teacherName, int teacherId,
                     String desc6, String desc7, String desc8, String addressMark,String picMaxBase) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // livePicUrl, ccliveId, operatorCompany, startDate, subscribeNum, trueSubscribeNum and s
        // also keep their defaults here, and num stays at its initial value.
        this.id = id;
        this.type = type;
        this.liveId = liveId;
        this.classesId = classesId;
        this.courseId = courseId;
        this.title = title;
        this.description = description;
        this.states = states;
        this.picMin = picMin;
        this.picMax = picMax;
        this.picTeacher = picTeacher;
        this.startTime = startTime;
        this.endTime = endTime;
        this.rightDate = rightDate;
        this.tomorrow = tomorrow;
        this.skuId = skuId;
        this.skuName = skuName;
        this.teacherName = teacherName;
        this.teacherId = teacherId;
        this.desc6 = desc6;
        this.desc7 = desc7;
        this.desc8 = desc8;
        this.addressMark = addressMark;
        this.picMaxBase=picMaxBase;
    }

    public int getNum() {
        return num;
    }

    public int getS() {
        return s;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setS(int s) {
        this.s = s;
    }

    /**
     * The getter is named Getisyuyue instead of isIsyuyue or getIsyuyue, so tools that look for
     * standard bean names will not find it.
     */
    public boolean Getisyuyue() {
        return isyuyue;
    }

    /** 是否已预约(同Getisyuyue) */
    public boolean isSubscribe() {
        return isyuyue;
    }

    /**
     * The only setter for isyuyue; Getisyuyue and isSubscribe both see the change.
     */
    public void setIsyuyue(boolean isyuyue) {
        this.isyuyue = isyuyue;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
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

    public String getClassesId() {
        return classesId;
    }

    public void setClassesId(String classesId) {
        this.classesId = classesId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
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

    public String getRightDate() {
        return rightDate;
    }

    public void setRightDate(String rightDate) {
        this.rightDate = rightDate;
    }

    public String getTomorrow() {
        return tomorrow;
    }

    public void setTomorrow(String tomorrow) {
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

    public String getDesc6() {
        return desc6;
    }

    public void setDesc6(String desc6) {
        this.desc6 = desc6;
    }

    public String getDesc7() {
        return desc7;
    }

    public void setDesc7(String desc7) {
        this.desc7 = desc7;
    }

    public String getDesc8() {
        return desc8;
    }

    public void setDesc8(String desc8) {
        this.desc8 = desc8;
    }

    public String getAddressMark() {
        return addressMark;
    }

    public void setAddressMark(String addressMark) {
        this.addressMark = addressMark;
    }

    public String getPicMaxBase() {
        return picMaxBase;
    }

    public void setPicMaxBase(String picMaxBase) {
        this.picMaxBase = picMaxBase;
    }

    /**
     * Null after a database read unless setRecordRoomId is called, because the field is not a
     * column.
     */
    public String getRecordRoomId() {
        return recordRoomId;
    }

    public void setRecordRoomId(String recordRoomId) {
        this.recordRoomId = recordRoomId;
    }

    @DatabaseField(columnName = "livePicUrl")
    private String livePicUrl;
    @DatabaseField(columnName = "ccliveId")
    private String ccliveId;
    @DatabaseField(columnName = "operatorCompany")
    private int operatorCompany;

    public String getLivePicUrl() {
        return livePicUrl;
    }

    public void setLivePicUrl(String livePicUrl) {
        this.livePicUrl = livePicUrl;
    }

    public String getCcliveId() {
        return ccliveId;
    }

    public void setCcliveId(String ccliveId) {
        this.ccliveId = ccliveId;
    }

    public int getOperatorCompany() {
        return operatorCompany;
    }

    public void setOperatorCompany(int operatorCompany) {
        this.operatorCompany = operatorCompany;
    }

    /** 开课日期(近期直播按它分天)、显示的预约人数、实际预约人数 */
    private String startDate;
    /**
     * Neither is a column; subscribeNum has a setter, while trueSubscribeNum and startDate have
     * only getters.
     */
    private int subscribeNum;
    private int trueSubscribeNum;

    /**
     * No constructor or setter assigns startDate, so it is null unless code sets the field
     * directly.
     */
    public String getStartDate() {
        return startDate;
    }

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    /**
     * 0 unless the field is set directly, because no constructor or setter writes it.
     */
    public int getTrueSubscribeNum() {
        return trueSubscribeNum;
    }
}
