/*
 * Each paper kind gets a fixed int code from a static method, numbered in declaration order from
 * chapter 1 to examPoint 6, and each method returns the same value on every call.
 */
package com.evdanix.qbankbase.utils;

/**
 * The kinds of paper of the question bank's modules, as the lists are told them (QBANK_PAPERTYPE,
 * QBANK_ERROR_LIST_CURRENT_TYPE).
 */
public class QbankTypes {

    public static class PaperType {
        public static int chapter() {
            return 1;
        }

        public static int realQuestions() {
            return 2;
        }

        public static int homework() {
            return 3;
        }

        public static int special() {
            return 4;
        }

        public static int simulate() {
            return 5;
        }

        public static int examPoint() {
            return 6;
        }
    }
}
