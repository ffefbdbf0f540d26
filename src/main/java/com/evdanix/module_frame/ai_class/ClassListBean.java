/*
 * Models one entry of the class list as mutable fields that Gson fills and reads by field name.
 * The same Gson JSON does three jobs: writeToParcel flattens the whole bean into one string,
 * CREATOR parses that string back into a new instance, and equals compares two beans by their JSON
 * text. hashCode hashes only three ids, and it stays consistent with equals because equal JSON
 * implies equal ids. Every path goes through Gson reflection, so renaming a field changes its JSON
 * key everywhere at once.
 */
package com.evdanix.module_frame.ai_class;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

/**
 * 我的班级列表中的一个班级：班级与学员信息、今日课程、老师；top 为是否置顶（本地按置顶id设置）。
 * 页面间以 Parcelable 传递（整体转为json）；两个班级字段全相同即相等，用于判断列表数据是否变化。
 */
public class ClassListBean implements Parcelable {

    private int classId;
    private int classStudentId;
    private int skuId;
    private int classTypeId;
    private String classTypeTitle;
    private String classNo;
    private String classTypeCoverAppUrl;
    private int courseType;
    private int classCourseType;
    private int type;
    private int isShow;
    private int classChat;
    private int hasService;
    private int classScheduleId;
    private long orderId;
    private int agreementStatus;
    private int agreementType;
    private int insuranceId;
    private int classOpenNoticeStatus;
    private int hasAllCourseStatus;
    private long classStartTime;
    private long classStopTime;
    private long classStudentStopTime;
    private int todayCourseId;
    private String todayCourseName;
    private long todayCourseStartTime;
    private long todayCourseEndTime;
    private String redpackNotice;
    /**
     * The teachers are serialized inside the same JSON string. equals therefore compares them
     * element by element and in order, and a reordered list makes two beans unequal.
     */
    private List<TeacherInfoBean> teacherInfo;
    /**
     * This is an int, not a boolean: isTop returns the raw value, and equals counts a change from
     * 0 to 1 as a change of the whole bean.
     */
    private int top;
    /**
     * process and suspend have getters but no setters, so in this code only Gson sets them, either
     * from incoming JSON or through CREATOR.
     */
    private int process;
    private int suspend;

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getClassStudentId() {
        return classStudentId;
    }

    public void setClassStudentId(int classStudentId) {
        this.classStudentId = classStudentId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public int getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(int classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getClassTypeTitle() {
        return classTypeTitle;
    }

    public void setClassTypeTitle(String classTypeTitle) {
        this.classTypeTitle = classTypeTitle;
    }

    public String getClassNo() {
        return classNo;
    }

    public void setClassNo(String classNo) {
        this.classNo = classNo;
    }

    public String getClassTypeCoverAppUrl() {
        return classTypeCoverAppUrl;
    }

    public void setClassTypeCoverAppUrl(String classTypeCoverAppUrl) {
        this.classTypeCoverAppUrl = classTypeCoverAppUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getClassCourseType() {
        return classCourseType;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getClassChat() {
        return classChat;
    }

    public void setClassChat(int classChat) {
        this.classChat = classChat;
    }

    public int getHasService() {
        return hasService;
    }

    public void setHasService(int hasService) {
        this.hasService = hasService;
    }

    public int getClassScheduleId() {
        return classScheduleId;
    }

    public void setClassScheduleId(int classScheduleId) {
        this.classScheduleId = classScheduleId;
    }

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public int getAgreementStatus() {
        return agreementStatus;
    }

    public void setAgreementStatus(int agreementStatus) {
        this.agreementStatus = agreementStatus;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public void setAgreementType(int agreementType) {
        this.agreementType = agreementType;
    }

    public int getInsuranceId() {
        return insuranceId;
    }

    public void setInsuranceId(int insuranceId) {
        this.insuranceId = insuranceId;
    }

    public int getClassOpenNoticeStatus() {
        return classOpenNoticeStatus;
    }

    public void setClassOpenNoticeStatus(int classOpenNoticeStatus) {
        this.classOpenNoticeStatus = classOpenNoticeStatus;
    }

    public int getHasAllCourseStatus() {
        return hasAllCourseStatus;
    }

    public void setHasAllCourseStatus(int hasAllCourseStatus) {
        this.hasAllCourseStatus = hasAllCourseStatus;
    }

    public long getClassStartTime() {
        return classStartTime;
    }

    public void setClassStartTime(long classStartTime) {
        this.classStartTime = classStartTime;
    }

    public long getClassStopTime() {
        return classStopTime;
    }

    public void setClassStopTime(long classStopTime) {
        this.classStopTime = classStopTime;
    }

    public long getClassStudentStopTime() {
        return classStudentStopTime;
    }

    public void setClassStudentStopTime(long classStudentStopTime) {
        this.classStudentStopTime = classStudentStopTime;
    }

    public int getTodayCourseId() {
        return todayCourseId;
    }

    public void setTodayCourseId(int todayCourseId) {
        this.todayCourseId = todayCourseId;
    }

    public String getTodayCourseName() {
        return todayCourseName;
    }

    public void setTodayCourseName(String todayCourseName) {
        this.todayCourseName = todayCourseName;
    }

    public long getTodayCourseStartTime() {
        return todayCourseStartTime;
    }

    public void setTodayCourseStartTime(long todayCourseStartTime) {
        this.todayCourseStartTime = todayCourseStartTime;
    }

    public long getTodayCourseEndTime() {
        return todayCourseEndTime;
    }

    public void setTodayCourseEndTime(long todayCourseEndTime) {
        this.todayCourseEndTime = todayCourseEndTime;
    }

    public String getRedpackNotice() {
        return redpackNotice;
    }

    public void setRedpackNotice(String redpackNotice) {
        this.redpackNotice = redpackNotice;
    }

    public List<TeacherInfoBean> getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(List<TeacherInfoBean> teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    /** 1 置顶，0 未置顶 */
    public int isTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    /** 课程进度 */
    public int getProcess() {
        return process;
    }

    /** 1 班级暂停（学员不能进入） */
    public int getSuspend() {
        return suspend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClassListBean)) return false;
        // A new Gson is made on each call and each side is serialized separately. For two plain
        // ClassListBean instances the fields come out in the same order, so equal text means every
        // serialized field matches.
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so two beans whose classNo is null are equal,
        // while a null and an empty string are not. Example: two beans that differ only in
        // todayCourseName give different JSON and are unequal.
        return gson.toJson(this).equals(gson.toJson(o));
    }

    @Override
    public int hashCode() {
        // Only classId, classStudentId and todayCourseId are hashed. Two beans with the same three
        // ids but different todayCourseName share a hash yet are unequal, which the hash contract
        // allows. Adding any field here stays consistent, because equals already covers every
        // field.
        return Objects.hash(classId, classStudentId, todayCourseId);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only a string and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole bean, teachers included, is written as one JSON string, and flags are ignored.
        // createFromParcel reads exactly one string back, so anything else written here must also
        // be read there.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ClassListBean> CREATOR = new Creator<ClassListBean>() {
        @Override
        public ClassListBean createFromParcel(Parcel source) {
            // Parses the string from writeToParcel into a new instance. The receiving page gets a
            // copy, so its changes never reach the sender's object.
            return new Gson().fromJson(source.readString(), ClassListBean.class);
        }

        @Override
        public ClassListBean[] newArray(int size) {
            return new ClassListBean[size];
        }
    };
}
