/*
 * Describes one reply in a topic: the replier, the user it is aimed at, text, audio, image, quoted
 * text, a like count, and flags for deletion, teacher, bangzhu and title data, with id inherited
 * from BaseReply. ReplyTopic carries a list of these, and the class is Serializable. The two name
 * getters compute a display name instead of returning the stored field. When the stored name is
 * null or empty, they use DisplayUtils.getDefaultUserName for a nonzero user id, or a fixed
 * literal when that id is 0.
 */
package com.example.administrator.circle_of_friends.bean;

import android.text.TextUtils;

import com.evdanix.kj.kjb.util.DisplayUtils;

import java.io.Serializable;

public class Replay extends BaseReply implements Serializable {
    /**
     * Public static but not final, so these reply-type values can be reassigned from anywhere at
     * run time.
     */
    public static int TYPE_LOUZHU  = 0;//楼主回复
    public static int TYPE_SOMEONE = 1;//某人回复
    public static int TYPE_YINYONG = 2;
    private int  topicId;//话题id
    private int    replyUserId;//回复人id
    private String replyUserName;//回复人昵称
    private String replyUserImage;//回复人头像
    private String replyContent;//回复内容
    private int    forCount;//被赞数
    private int    forUserId;//被赞人id
    private String forUserName;//给谁赞
    private String forUserImage;//给谁赞头像
    private String date;//日期
    private String audio;//语音
    private String audioSecond;//语音长度
    private String image;//图片
    private String quote;//被回复的话
    private int    replyType;//被回复的话的类型
    private int    delType;//是否被删除
    private int isTeacher;//0普通 1教师
    private int isBangzhu;//0普通 1帮主
    private int titleId;
    private int titleOrder;

    public int getTitleOrder() {
        return titleOrder;
    }

    public void setTitleOrder(int titleOrder) {
        this.titleOrder = titleOrder;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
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

    public String getForUserImage() {
        return forUserImage;
    }

    public void setForUserImage(String forUserImage) {
        this.forUserImage = forUserImage;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId( int topicId) {
        this.topicId = topicId;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId( int replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so both take the fallback. For example, a
     * missing name with replyUserId 42 returns DisplayUtils.getDefaultUserName(42), and with id 0
     * returns the fixed literal. A non-empty stored name is returned unchanged.
     */
    public String getReplyUserName() {
        String result = "";
        if(TextUtils.isEmpty(replyUserName)){
            result = getReplyUserId()!=0 ? DisplayUtils.getDefaultUserName(getReplyUserId()):"163943";

        } else {
            result = replyUserName;
        }

        return result;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyUserImage() {
        return replyUserImage;
    }

    public void setReplyUserImage(String replyUserImage) {
        this.replyUserImage = replyUserImage;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getForCount() {
        return forCount;
    }

    public void setForCount( int forCount) {
        this.forCount = forCount;
    }

    public int getForUserId() {
        return forUserId;
    }

    public void setForUserId( int forUserId) {
        this.forUserId = forUserId;
    }

    /**
     * Same fallback as getReplyUserName but keyed on forUserId, with its own literal for id 0.
     */
    public String getForUserName() {
        String result = "";
        if(TextUtils.isEmpty(forUserName)){
            result = getForUserId()!=0?DisplayUtils.getDefaultUserName(getForUserId()):"59235";
        } else {
            result = forUserName;
        }

        return result;
    }

    public void setForUserName(String forUserName) {
        this.forUserName = forUserName;
    }

    public String getDate() {
        return date;
    }

    public void setDate( String date) {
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType( int replyType) {
        this.replyType = replyType;
    }

    public int getDelType() {
        return delType;
    }

    public void setDelType( int delType) {
        this.delType = delType;
    }

    /**
     * Leaves every int at 0 and every String null, so both name getters take their id-0 fallback
     * until setters run.
     */
    public Replay() {
    }

    /**
     * Sets id in BaseReply plus fifteen reply fields. forUserImage, isTeacher, isBangzhu, titleId
     * and titleOrder are not parameters and stay null or 0.
     */
    public Replay( int id,  int topicId,  int replyUserId,
            String replyUserName,
             String replyUserImage,
            String replyContent,
             int forCount,
             int forUserId,
            String forUserName,
            String date,
            String audio,
            String audioSecond,
            String image,
            String quote,
             int replyType,
             int delType) {
        // id is not declared in this class, so it must be a field of BaseReply that this subclass
        // can reach.
        this.id = id;
        this.topicId = topicId;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
        this.replyUserImage = replyUserImage;
        this.replyContent = replyContent;
        this.forCount = forCount;
        this.forUserId = forUserId;
        this.forUserName = forUserName;
        this.date = date;
        this.audio = audio;
        this.audioSecond = audioSecond;
        this.image = image;
        this.quote = quote;
        this.replyType = replyType;
        this.delType = delType;
    }


    /**
     * Prints the raw fields rather than the getters, so a missing name shows as null here instead
     * of the fallback. The teacher, bangzhu, title and forUserImage fields are not included.
     */
    @Override
    public String toString() {
        return "Replay{" +
                "id=" + id +
                ", topicId=" + topicId +
                ", replyUserId=" + replyUserId +
                ", replyUserName='" + replyUserName + '\'' +
                ", replyUserImage='" + replyUserImage + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", forCount=" + forCount +
                ", forUserId=" + forUserId +
                ", forUserName='" + forUserName + '\'' +
                ", date='" + date + '\'' +
                ", audio='" + audio + '\'' +
                ", audioSecond='" + audioSecond + '\'' +
                ", image='" + image + '\'' +
                ", quote='" + quote + '\'' +
                ", replyType=" + replyType +
                ", delType=" + delType +
                '}';
    }
}
