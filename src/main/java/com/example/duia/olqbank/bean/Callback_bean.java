/*
 * Gson fills the inherited data with a ReplyInfo and sets its replyCount by field name, so no
 * setter is needed.
 */
package com.example.duia.olqbank.bean;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;

/** The answer to the reply-count request: how many replies to the user's questions are unread. */
public class Callback_bean extends BaseModle<Callback_bean.ReplyInfo> {
    public static class ReplyInfo {
        private int replyCount;

        public int getReplyCount() { return replyCount; }
    }
}
