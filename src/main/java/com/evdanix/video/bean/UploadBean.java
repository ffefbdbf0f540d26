/*
 * Carries one viewing record for a lecture video: user, course, lecture id, progress strings,
 * update time, an update flag and a finish flag. It also carries display fields such as names,
 * length, order and skuId. The nine private fields can only be reached through getters and
 * setters, while the eight public ones can be read or written directly as well. Every field has
 * both a getter and a setter, and the setters store values as given without checks. The
 * all-arguments constructor uses its own parameter order, not the field declaration order.
 */
package com.evdanix.video.bean;

public class UploadBean {
    /**
     * Private like the fields up to isFinish, unlike the public display fields declared after
     * them.
     */
    private int userId;
    //课程id
    private int courseId;
    //--课程进度
    private String progress;
    private int appType;
    //视频播放的进度
    private String timeProgress;
    //视频id
    private long lectureId;
    //更新时间
    private long updateTime;
    /**   0 没更新;1 更新*/
    private int isUpdate;
    /**  0 未看完; 1 看完   */
    private int isFinish;

    /**
     * Public fields, so callers can bypass the setters below.
     */
    public String watchDate;
    public String lectureName;
    public String videoLength;
    public String title;
    public String chapterName;
    /**
     * chapterOrder and lectureOrder are plain ints; nothing here checks their range or uniqueness.
     */
    public int chapterOrder;
    public int lectureOrder;
    public int skuId;

    /**
     * Accessors are listed alphabetically rather than in field order.
     */
    public int getAppType() {
        return appType;
    }

    public String getChapterName() {
        return chapterName;
    }

    public int getChapterOrder() {
        return chapterOrder;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public long getLectureId() {
        return lectureId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public int getLectureOrder() {
        return lectureOrder;
    }

    public String getProgress() {
        return progress;
    }

    public int getSkuId() {
        return skuId;
    }

    public String getTimeProgress() {
        return timeProgress;
    }

    public String getTitle() {
        return title;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getUserId() {
        return userId;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public String getWatchDate() {
        return watchDate;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterOrder(int chapterOrder) {
        this.chapterOrder = chapterOrder;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setLectureId(long lectureId) {
        this.lectureId = lectureId;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setLectureOrder(int lectureOrder) {
        this.lectureOrder = lectureOrder;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public void setTimeProgress(String timeProgress) {
        this.timeProgress = timeProgress;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public void setWatchDate(String watchDate) {
        this.watchDate = watchDate;
    }

    /**
     * Parameter order is userId, progress, appType, timeProgress, lectureId, courseId, and so on,
     * so courseId comes after lectureId. Passing an int course id in the long lectureId slot still
     * compiles through widening, so check the argument positions.
     */
    public UploadBean(int userId, String progress, int appType, String timeProgress, long lectureId, int courseId, long updateTime, int isUpdate, int isFinish, String watchDate, String lectureName, String videoLength, String title, String chapterName, int chapterOrder, int lectureOrder, int skuId) {
        this.userId = userId;
        this.progress = progress;
        this.appType = appType;
        this.timeProgress = timeProgress;
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.updateTime = updateTime;
        this.isUpdate = isUpdate;
        this.isFinish = isFinish;
        this.watchDate = watchDate;
        this.lectureName = lectureName;
        this.videoLength = videoLength;
        this.title = title;
        this.chapterName = chapterName;
        this.chapterOrder = chapterOrder;
        this.lectureOrder = lectureOrder;
        this.skuId = skuId;
    }

    /**
     * Leaves strings null and numbers 0, so isUpdate and isFinish start at 0.
     */
    public UploadBean() {
    }
}
