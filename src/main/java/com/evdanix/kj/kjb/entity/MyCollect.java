/*
 * Collected-item entity cached in the MyCollect table by MyCollectDao, which saves whole lists by
 * id and reads them back in pages ordered by sortNums. Many fields match KjbTopic, but the names
 * differ: the name column is userName and the sort column is sortNums. Here imageList is a String
 * column, while images is a List. getUserName looks up a name by user id when none is stored.
 */
package com.evdanix.kj.kjb.entity;

import android.text.TextUtils;

import com.evdanix.kj.kjb.util.DisplayUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "MyCollect")
public class MyCollect implements Serializable {


    /**
     * The caller supplies this; it is never generated. saveAllMyCollect goes through
     * saveOrUpdateAll, so an item whose id is already stored replaces that row instead of adding a
     * second one.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "content")
    private String content;
    @Column(column = "date")
    private String date;
    @Column(column = "userName")
    private String userName;
    @Column(column = "vip")
    private int vip;
    @Column(column = "title")
    private String title;
    @Column(column = "userId")
    private int userId;
    @Column(column = "categoryId")
    private int categoryId;
    @Column(column = "replyNum")
    private int replyNum;
    @Column(column = "viewNum")
    private int viewNum;
    @Column(column = "audio")
    private String audio;
    @Column(column = "upNum")
    private int upNum;
    @Column(column = "audioSecond")
    private String audioSecond;
    @Column(column = "userImage")
    private String userImage;
    @Column(column = "top")
    private int top;
    @Column(column = "upYet")
    private int upYet;
    @Column(column = "collectCount")
    private int collectCount;
    @Column(column = "light")
    private int light;
    @Column(column = "groupName")
    private String groupName;
    @Column(column = "replyType")
    private int replyType;
    @Column(column = "fullTime")
    private String fullTime;
    @Column(column = "isCollect")
    private int isCollect;
    @Column(column = "isTeacher")
    private int isTeacher;
    @Column(column = "isBangzhu")
    private int isBangzhu;
    /**
     * The only ordering key for MyCollectDao's paged reads. Rows with lower values land on earlier
     * pages: with a page size of 10, the 11th-lowest value opens page 2.
     */
    @Column(column = "sortNums")
    private int sortNums;
    /**
     * images keeps the list form, while imageList below stores a String. Unlike KjbTopic, where
     * imageList is the List field without a Column annotation, this imageList is a mapped column.
     */
    @Column(column = "images")
    private List<String> images;
    @Column(column = "imageList")
    private String imageList;


    public int getSortNums() {
        return sortNums;
    }

    /**
     * MyCollectDao pages by this value, so assign it before saving or items may page in an
     * arbitrary order among equal values.
     */
    public void setSortNums(int sortNums) {
        this.sortNums = sortNums;
    }

    public int getIsBangzhu() {
        return isBangzhu;
    }

    public void setIsBangzhu(int isBangzhu) {
        this.isBangzhu = isBangzhu;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Returns the stored name when it is non-empty, else DisplayUtils.getUserNameById(userId).
     * Unlike KjbTopic.getUsername, there is no separate case for userId 0, so that id is passed to
     * the lookup as well. For example, userName null with userId 8 gives getUserNameById(8).
     */
    public String getUserName() {
        return TextUtils.isEmpty(userName) ? DisplayUtils.getUserNameById(getUserId()) : userName;
    }

    /**
     * Setting an empty string has the same effect as null, because the getter treats both as
     * missing.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public String getAudioSecond() {
        return audioSecond;
    }

    public void setAudioSecond(String audioSecond) {
        this.audioSecond = audioSecond;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getUpYet() {
        return upYet;
    }

    public void setUpYet(int upYet) {
        this.upYet = upYet;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getFullTime() {
        return fullTime;
    }

    public void setFullTime(String fullTime) {
        this.fullTime = fullTime;
    }

    /**
     * Returns the list form; the String form is read through getImageList.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Returns the String column, not a List, which differs from KjbTopic.getImageList.
     */
    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }
}
