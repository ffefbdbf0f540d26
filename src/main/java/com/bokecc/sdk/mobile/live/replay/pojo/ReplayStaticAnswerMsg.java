/*
 * Models one answer in replay static data, built either empty for setters or from a JSON object.
 * In that JSON object five core keys are required and the rest are optional. Answers are ordered
 * by their integer time, both through compareTo and through compare, so any instance can also
 * serve as a Comparator when sorting a list of answers. The numeric role is also turned into a
 * text label.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放 - 静态数据 - 回答
 */
public class ReplayStaticAnswerMsg implements Comparator<ReplayStaticAnswerMsg>, Comparable<ReplayStaticAnswerMsg>, Serializable {

    /**
     * Shared by every instance and passed to PatchProxy in compare and toString; when the proxy
     * reports support, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 回答内容
     */
    private String content;
    /**
     * 回答ID
     */
    private String id;
    /**
     * 回答时间
     */
    private int time;
    /**
     * 用户昵称
     */
    private String userName;
    /**
     * 用户id
     */
    private String userId;
    /**
     * 用户头像
     */
    private String userAvatar;
    /**
     * 用户角色
     */
    private int userRole;
    /**
     * Kept as raw text from the JSON and set only when the triggerTime key is present, so it stays
     * null otherwise.
     */
    private String triggerTime;
//问题所属组Id
  private  String groupId="";
//是否只对自己可见，1可见，0不可见
    private int isPrivate;

    @Override
    public int compare(ReplayStaticAnswerMsg p1, ReplayStaticAnswerMsg p2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{p1, p2}, this, changeQuickRedirect, false, 1591, new Class[]{ReplayStaticAnswerMsg.class, ReplayStaticAnswerMsg.class}, int.class);
        if (proxy.isSupported) {
            return (int) proxy.result;
        }
        // Boxing gives equals and compareTo; times 5 and 12 give a negative result, 12 and 5 a
        // positive one, and equal times 0.
        Integer x1 = p1.getTime();
        Integer x2 = p2.getTime();
        if (x1.equals(x2)) {
            // 如果两个数字相等，则返回 0
            return (0);
        }
        return (x1.compareTo(x2));
    }

    /**
     * Subtracts the two times, so 5 against 12 gives -7; the sign alone orders answers by
     * ascending time, matching compare.
     */
    @Override
    public int compareTo(ReplayStaticAnswerMsg o) {
        // 按回答时间升序
        return this.time - o.time;
    }

    public String getContent() {
        return content;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public int getTime() {
        return time;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 直播间用户角色
     * 1发布者
     * 2老师
     * 3host
     * 4学生
     */

    public int getUserRole() {
        return userRole;
    }
    /**
     * Maps role codes 1 to 4 to fixed labels. Any other value gives the fallback label, including
     * the default 0 left when the JSON had no userRole key.
     */
    public String getUserRoleString() {
        if (userRole == 1) {
            return "publisher";
        } else if (userRole == 2) {
            return "teacher";
        } else if (userRole == 3) {
            return "host";
        } else if (userRole == 4) {
            return "student";
        } else {
            return "unknow";
        }

    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1592, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "回答{" +
                "content='" + content + '\'' +
                ", time=" + time +
                ", userName='" + userName + '\'' +
                ", userId='" + userId + '\'' +
                ", userRole=" + userRole +
                ", isPrivate=" + isPrivate +
                '}';
    }

    /**
     * Reads id, content, time, userName and userId with get methods, which throw JSONException
     * when a key is absent, so such an object fails construction. The other five keys are read
     * only when has() finds them.
     */
    public ReplayStaticAnswerMsg(JSONObject jsonObject) throws JSONException {
        this.id = jsonObject.getString("id");
        this.content = jsonObject.getString("content");
        this.time = jsonObject.getInt("time");
        this.userName = jsonObject.getString("userName");
        this.userId = jsonObject.getString("userId");
        if(jsonObject.has("userAvatar")){
            this.userAvatar = jsonObject.getString("userAvatar");
        }
        if(jsonObject.has("userRole")){
            this.userRole = jsonObject.getInt("userRole");
        }
        // Without a groupId key the field keeps its initializer value rather than becoming null.
        if(jsonObject.has("groupId")){
            this.groupId = jsonObject.getString("groupId");
        }
        if(jsonObject.has("isPrivate")){
            this.isPrivate = jsonObject.getInt("isPrivate");
        }
        if(jsonObject.has("triggerTime")){
            this.triggerTime = jsonObject.getString("triggerTime");
        }
    }

    /**
     * Leaves every field at its Java default, for callers that fill it through setters.
     */
    public ReplayStaticAnswerMsg() {
    }
}
