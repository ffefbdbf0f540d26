/*
 * Opens the feedback screen through FeedbackManager on any broadcast, ignoring the intent's action
 * and extras.
 */
package com.garvador.app.Tiiku.Duia.KJZ.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garvador.app.Tiiku.Duia.KJZ.util.FeedbackManager;

public class LivingUmengReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        FeedbackManager.getInstance().startFeedback(context, false);
    }
}
