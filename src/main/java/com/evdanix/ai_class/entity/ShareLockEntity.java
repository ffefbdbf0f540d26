/*
 * Every field has a setter, but only userShare can be read back. The caller fills the fields one
 * by one, often from a UserReceiveTokenEntity with the same field names. The object then travels
 * whole through Java serialization, for example as the "shareLock" extra.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 分享解锁的状态，随电子教材页的 extra "shareLock" 传递（userShare 0 为还未分享）。
 */
public class ShareLockEntity implements Serializable {
    private int classCourseType;
    private int comId;
    private String price;
    private String shareToken;
    private int userShare;
    private int userId;
    private int adminId;

    /**
     * This is the only getter. The other fields are meant to be consumed only after the object is
     * serialized.
     */
    public int getUserShare() {
        return userShare;
    }

    public void setClassCourseType(int classCourseType) {
        this.classCourseType = classCourseType;
    }

    public void setComId(int comId) {
        this.comId = comId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public void setUserShare(int userShare) {
        this.userShare = userShare;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }
}
