/*
 * Only reaches the activity through the score listener's holder; all result handling is inherited.
 */
package com.evdanix.qbankbase.ui.home;

/**
 * The answer to a new target score, handled as that to a new exam date.
 */
class QBankHomeTargetScoreSubscriber extends QBankHomeTargetDateSubscriber {

    QBankHomeTargetScoreSubscriber(QBankHomeTargetScoreSwitchListener listener) {
        super(listener.holder.activity);
    }
}
