// Stand-in for Umeng's old feedback SDK (com.umeng.fb.model.Reply): one line of a feedback conversation.
package com.umeng.fb.model;

public class Reply {
    public static final String TYPE_USER_REPLY = "user_reply";

    public String content;
    public String type;
    public long created_at;

    public Reply(String content, String type, long createdAt) {
        this.content = content;
        this.type = type;
        this.created_at = createdAt;
    }

    @Override
    public String toString() {
        return type + ": " + content;
    }
}
