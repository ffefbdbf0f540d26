package com.evdanix.qbankbase.api;

/**
 * Values the host hands to the question bank's screens.
 */
public class QbankConst {

    /** QBANK_SELECT_SUBJECT_AFTER_TASK: what the subject picker does once a subject is chosen. */
    public static class SelectSubject {
        /** Go back to the screen that opened the picker. */
        public static final int AFTER_TASK = 1;
    }
}
