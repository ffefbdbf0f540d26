/*
 * Wraps a reply-count response: a state code and message around a nested resInfo that holds the
 * reply count and the last user who replied.
 */
package com.example.administrator.circle_of_friends.bean;

public class ReplaysCount {
    private resInfo resInfo;
    private int state;
    private String stateInfo;

    public void setState(int state) {
        this.state = state;
    }

    public void setResInfo(resInfo resInfo) {
        this.resInfo = resInfo;
    }

    public void setStateInfo(String stateInfo) {
        this.stateInfo = stateInfo;
    }

    public int getState() {
        return state;
    }

    public resInfo getResInfo() {
        return resInfo;
    }

    public String getStateInfo() {
        return stateInfo;
    }

    /**
     * Inner and not static, and named the same as the field that holds it. The field's type
     * resolves to this class, and each instance is bound to an enclosing ReplaysCount.
     */
    public class resInfo{
        private User lastUser;
        private int replyCount;

        public User getLastUser() {
            return lastUser;
        }

        public void setLastUser(User user) {
            this.lastUser = user;
        }

        public int getReplyCount() {
            return replyCount;
        }

        public void setReplyCount(int replyCount) {
            this.replyCount = replyCount;
        }
    }
}
