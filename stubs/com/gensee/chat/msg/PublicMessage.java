// Stand-in for the Gensee SDK's com.gensee.chat.msg.PublicMessage: a chat line to everyone, and its sender.
package com.gensee.chat.msg;

public class PublicMessage extends AbsChatMessage {
    private long sendUserId;
    private String sendUserName;

    public long getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(long sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }
}
