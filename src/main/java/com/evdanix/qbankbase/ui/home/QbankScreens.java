/*
 * Holds fully qualified class names as string constants, in a package outside this module, so
 * whatever starts these screens has to resolve them by name.
 */
package com.evdanix.qbankbase.ui.home;

/**
 * The question bank's list screens that the home pages open, by class name (as the newer home names
 * them): the papers list (code 2 chapter tests, 8 special practice, 10 exam points), the wrong-question
 * set and the collection set.
 */
final class QbankScreens {
    static final String PSC_LIST = "com.evdanix.qbank.ui.list.QbankPSCListActivity";
    static final String WRONG_TOPIC_SET = "com.evdanix.qbank.ui.wrongset.QbankWrongTopicSetActivity";
    static final String COLLECT_SET = "com.evdanix.qbank.ui.wrongset.QbankCollectSetActivity";
}
