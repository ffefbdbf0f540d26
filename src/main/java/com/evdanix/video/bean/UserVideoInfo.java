/*
 * A plain settings holder that the video module receives when a video or the cache is opened. Each
 * field has a getter and a setter, and nothing is checked or derived. CacheManager.openVideo reads
 * courseId, skuId and userId from it. Fields never set keep Java defaults, so userId is 0 rather
 * than -1 unless the caller sets it.
 */
package com.evdanix.video.bean;

/**
 * 打开视频（缓存）时交给视频模块的用户设置：用户（未登录为-1）、项目、课程、会员、回传的广播，及要去掉的入口。
 */
public class UserVideoInfo {

    private int userId;
    private int skuId;
    private String broadCastAction;
    private boolean vipUser;
    private boolean loginOfDownload;
    /**
     * Written by both setIsAllowDownload and setAllowDownload.
     */
    private boolean allowDownload;
    private boolean showChapterName;
    private boolean deleteBaoban;
    private boolean deleteShare;
    private boolean deleteXiaoNeng;
    /**
     * Stored as given; nothing here hides or transforms it.
     */
    private String password;
    private int courseId;
    private int dicCodeId;
    /**
     * Defaults to 0.
     */
    private int toListActivity;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public String getBroadCastAction() {
        return broadCastAction;
    }

    public void setBroadCastAction(String broadCastAction) {
        this.broadCastAction = broadCastAction;
    }

    public boolean isVipUser() {
        return vipUser;
    }

    public void setVipUser(boolean vipUser) {
        this.vipUser = vipUser;
    }

    public boolean isLoginOfDownload() {
        return loginOfDownload;
    }

    public void setLoginOfDownload(boolean loginOfDownload) {
        this.loginOfDownload = loginOfDownload;
    }

    /**
     * Writes the same field as setAllowDownload, so either setter works and the last call wins.
     */
    public void setIsAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public boolean isAllowDownload() {
        return allowDownload;
    }

    public void setAllowDownload(boolean allowDownload) {
        this.allowDownload = allowDownload;
    }

    public boolean isShowChapterName() {
        return showChapterName;
    }

    public void setShowChapterName(boolean showChapterName) {
        this.showChapterName = showChapterName;
    }

    public boolean isDeleteBaoban() {
        return deleteBaoban;
    }

    public void setDeleteBaoban(boolean deleteBaoban) {
        this.deleteBaoban = deleteBaoban;
    }

    public boolean isDeleteShare() {
        return deleteShare;
    }

    public void setDeleteShare(boolean deleteShare) {
        this.deleteShare = deleteShare;
    }

    public boolean isDeleteXiaoNeng() {
        return deleteXiaoNeng;
    }

    public void setDeleteXiaoNeng(boolean deleteXiaoNeng) {
        this.deleteXiaoNeng = deleteXiaoNeng;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getDicCodeId() {
        return dicCodeId;
    }

    public void setDicCodeId(int dicCodeId) {
        this.dicCodeId = dicCodeId;
    }

    /** 1：播放页返回时回到课程列表 */
    public int isToListActivity() {
        // Returns the stored int unchanged; despite the is-prefix it is not a boolean, and it is 0
        // until set.
        return toListActivity;
    }

    public void setToListActivity(int toListActivity) {
        this.toListActivity = toListActivity;
    }
}
