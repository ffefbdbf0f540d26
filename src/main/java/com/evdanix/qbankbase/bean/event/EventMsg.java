/*
 * A generic EventBus payload with plain int codes 1 to 5. Receivers switch on eventCode and read
 * obj as that code's value. QbankApi.refresh posts code 2 with obj left null.
 */
package com.evdanix.qbankbase.bean.event;

/**
 * A message on the EventBus between the question bank's pages: eventCode says what happened, obj
 * carries its value (for SLIDE_ANALYZE_MSG_CODE the index of the material's child question).
 */
public class EventMsg<T> {
    public static final int SUBJECT_CHANGE_MSG_CODE = 1;
    public static final int HOME_REFRESH_MSG_CODE = 2;
    public static final int HOME_REFRESH_DISPATCH_MSG_CODE = 3;
    public static final int GO_HOMEWORK_MSG_CODE = 4;
    public static final int SLIDE_ANALYZE_MSG_CODE = 5;

    public int eventCode;
    public T obj;
}
