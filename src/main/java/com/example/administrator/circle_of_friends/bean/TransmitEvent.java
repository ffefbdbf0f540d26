/*
 * Describes an event tied to a topic: an event type plus, depending on the constructor, the topic
 * id, a reply id, the target user, reply text and reply type. Each constructor sets only its own
 * arguments. The rest keep Java defaults: 0 for ints and null for forUser and replyContent.
 */
package com.example.administrator.circle_of_friends.bean;

public class TransmitEvent {
    private int    topicId;
    private int    eventType;
    private User   forUser;
    private String replyContent;
    private int    replyId;
    private int replyType;

    /**
     * Only eventType is set, so topicId and replyId read 0 and look the same as topic or reply 0.
     */
    public TransmitEvent(int eventType) {
        this.eventType = eventType;
    }

    /**
     * Sets topic and reply ids with no user or content, leaving replyType at 0.
     */
    public TransmitEvent(int topicId, int eventType, int replyId) {
        this.topicId = topicId;
        this.eventType = eventType;
        this.replyId = replyId;
    }

    /**
     * The only constructor that fills forUser, replyContent and replyType.
     */
    public TransmitEvent(int topicId, int eventType, User forUser, String replyContent,
                         int replyId, int replyType) {
        this.topicId = topicId;
        this.eventType = eventType;
        this.forUser = forUser;
        this.replyContent = replyContent;
        this.replyId = replyId;
        this.replyType = replyType;
    }

    public TransmitEvent(int topicId, int eventType) {
        this.topicId = topicId;
        this.eventType = eventType;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public User getForUser() {
        return forUser;
    }

    public void setForUser(User forUser) {
        this.forUser = forUser;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }
}
