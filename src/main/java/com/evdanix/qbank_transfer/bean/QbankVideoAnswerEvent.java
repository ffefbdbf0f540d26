/*
 * An immutable event with one public final action code that the receiving subscriber reads
 * directly.
 */
package com.evdanix.qbank_transfer.bean;

/**
 * Posted by the in-video quiz to the video screen that hosts it: 1 the user asks for the next
 * lesson, 2 the quiz was closed.
 */
public class QbankVideoAnswerEvent {
    public final int action;

    public QbankVideoAnswerEvent(int action) {
        this.action = action;
    }
}
