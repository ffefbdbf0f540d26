// Stand-in for the Gensee SDK's com.gensee.chat.msg.PrivateMessage: a chat line to one person, its sender and receiver.
package com.gensee.chat.msg;

public class PrivateMessage extends PublicMessage {
    private long receiveUserId;
    private String receiveName;

    public long getReceiveUserId() {
        return receiveUserId;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }
}
