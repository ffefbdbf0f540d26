/*
 * Plain data holder for one poster or notice as the server returns it. The UI also turns a bean
 * into JSON with Gson for an Intent extra or fragment argument and reads it back, so these private
 * fields are the stored form as well. Because Gson maps by field name, renaming a field changes
 * both the server keys it binds to and those stored copies.
 */
package com.evdanix.posters.model;

/**
 * 一个广告位的海报：图片、标题、跳转方式(jumpType)与参数(jumpParam)、所在位置、
 * 登录条件(loginStatus 1 仅未登录显示、2 仅登录后显示)。
 */
public class PosterBean {

    /**
     * The id is the key for statistics reports and for the record of notices already shown.
     */
    private int id;
    private String title;
    /**
     * PosterWebActivity shows this as the page title.
     */
    private String topTitle;
    private String imgUrl;
    private int jumpType;
    /**
     * JSON text; PosterWebActivity reads its "param" key as the page address.
     */
    private String jumpParam;
    private int position;
    private int loginStatus;
    private int appAdManageId;
    private int type;
    // 公告：expires 1 仍有效；pushType 0 不推送
    private int expires;
    private int pushType;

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

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getAppAdManageId() {
        return appAdManageId;
    }

    public void setAppAdManageId(int appAdManageId) {
        this.appAdManageId = appAdManageId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getExpires() {
        return expires;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }
}
