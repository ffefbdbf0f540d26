/*
 * Topic entity cached in the KjbTopic table and also used as the model for a topic list item.
 * TopicDao keys cached lists by localType, localCategoryId and groupId and orders them by sortNum.
 * A topicType of 1 marks an entry that carries a Banner. That banner is kept in its own table,
 * linked through a negated id here, and reattached after loading. getUsername supplies a name when
 * none is stored.
 */
package com.evdanix.kj.kjb.entity;

import android.text.TextUtils;

import com.evdanix.kj.kjb.util.DisplayUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "KjbTopic")
public class KjbTopic implements Serializable {


    /**
     * The caller sets this; it is never generated. For topicType 1, TopicDao overwrites it with
     * the negated banner id, so banner 12 is stored as topic -12, and BannerDao turns it back with
     * Math.abs.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    /**
     * TopicDao's loaders and deleteLocalListByCategory filter on localType, and together with
     * localCategoryId and groupId it picks out one cached list.
     */
    @Column(column = "localType")
    private int localType;
    @Column(column = "localCategoryId")
    private int localCategoryId;
    @Column(column = "title")
    private String title;
    @Column(column = "content")
    private String content;
    /**
     * images holds the list form, while imagesArray below holds a String form. Nothing in this
     * class converts one into the other.
     */
    @Column(column = "images")
    private List<String> images;
    @Column(column = "imagesArray")
    private String imagesArray;
    @Column(column = "username")
    private String username;
    @Column(column = "userId")
    private int userId;
    @Column(column = "userImage")
    private String userImage;
    @Column(column = "date")
    private String date;
    @Column(column = "audio")
    private String audio;
    @Column(column = "audioSecond")
    private String audioSecond;
    @Column(column = "replyNum")
    private int replyNum;
    @Column(column = "upNum")
    private int upNum;
    @Column(column = "upYet")
    private int upYet;
    @Column(column = "categoryId")
    private int categoryId;
    @Column(column = "top")
    private int top;
    @Column(column = "collectCount")
    private int collectCount;
    @Column(column = "isCollect")
    private int isCollect;
    @Column(column = "vip")
    private int vip;
    @Column(column = "light")
    private int light;
    @Column(column = "fullTime")
    private String fullTime;
    @Column(column = "viewNum")
    private int viewNum;
    @Column(column = "isTeacher")
    private int isTeacher;
    @Column(column = "isBangzhu")
    private int isBangzhu;
    @Column(column = "paperId")
    private int paperId;
    @Column(column = "replyType")
    private int replyType;
    @Column(column = "groupName")
    private String groupName;
    /**
     * Only the value 1 makes TopicDao save, reload and delete a linked Banner for this entry.
     */
    @Column(column = "topicType")
    private int topicType;
    /**
     * Both TopicDao loaders sort on this column in ascending order.
     */
    @Column(column = "sortNum")
    private int sortNum;
    /**
     * Both TopicDao loaders match this against their parameter named sort, not the one named
     * groupId.
     */
    @Column(column = "groupId")
    private int groupId;

    /**
     * Not a column. TopicDao stores it through BannerDao and sets it again after each load, so it
     * stays null on entries of other types.
     */
    private Banner banner;//广告位模型
    /**
     * Kept apart from images and imagesArray, and has no Column annotation.
     */
    private List<String> imageList;

    public int getLocalType() {
        return localType;
    }

    /**
     * Set this before TopicDao.saveOrUpAll so getLocalListByCategory can find the row again with
     * the same type.
     */
    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public int getLocalCategoryId() {
        return localCategoryId;
    }

    /**
     * Must equal the value later passed as groupId to getLocalListByCategory or as categoryId to
     * getLocalListByCateIdAndGid.
     */
    public void setLocalCategoryId(int localCategoryId) {
        this.localCategoryId = localCategoryId;
    }

    public int getId() {
        return id;
    }

    /**
     * TopicDao calls this with a negative value for banner entries, so ids here are not always
     * positive.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    /**
     * A non-empty stored name wins. Otherwise a nonzero userId is resolved through DisplayUtils,
     * and only when both are missing is the fixed string below returned. For example, username ""
     * with userId 5 gives DisplayUtils.getUserNameById(5).
     */
    public String getUsername() {
        if (TextUtils.isEmpty(username)) {
            if(getUserId()!=0){
                return DisplayUtils.getUserNameById(getUserId());
            }else{
                // Reached only when username is empty and userId is 0.
                return "120443";
            }
        }else{
            return username;
        }


    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioSecond() {
        return audioSecond;
    }

    public void setAudioSecond(String audioSecond) {
        this.audioSecond = audioSecond;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public int getUpYet() {
        return upYet;
    }

    public void setUpYet(int upYet) {
        this.upYet = upYet;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public String getFullTime() {
        return fullTime;
    }

    public void setFullTime(String fullTime) {
        this.fullTime = fullTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(int isTeacher) {
        this.isTeacher = isTeacher;
    }

    public int getIsBangzhu() {
        return isBangzhu;
    }

    public void setIsBangzhu(int isBangzhu) {
        this.isBangzhu = isBangzhu;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        // Setting 1 here commits the entry to having a non-null Banner before it is saved, or
        // saveOrUpAll fails on getBanner().
        this.topicType = topicType;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public int getSortNum() {
        return sortNum;
    }

    /**
     * Lower values come first when TopicDao reloads the list.
     */
    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getImagesArray() {
        return imagesArray;
    }

    public void setImagesArray(String imagesArray) {
        this.imagesArray = imagesArray;
    }

    public int getGroupId() {
        return groupId;
    }

    /**
     * Read back by TopicDao through the sort argument.
     */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public Banner getBanner() {
        return banner;
    }

    /**
     * TopicDao calls this after each load with the banner found by the entry's negative id, which
     * may be null.
     */
    public void setBanner(Banner banner) {
        this.banner = banner;
    }
}
