// Stand-in for Umeng's old feedback SDK (com.umeng.fb.FeedbackAgent): one conversation and the user's contact, kept in
// memory for the process; there is no feedback service here, so no developer reply ever arrives.
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static final Conversation conversation = new Conversation();
    private static UserInfo userInfo;

    public FeedbackAgent(Context context) {
    }

    public Conversation getDefaultConversation() {
        return conversation;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Would send the contact to the feedback service; there is none, so it stays here. */
    public boolean updateUserInfo() {
        return false;
    }
}
