package com.evdanix.nps_sdk.activity;

import android.view.View;
import android.widget.Toast;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.nps_sdk.NpsResources;
import com.evdanix.nps_sdk.dialog.NpsConfirmDialog;
import com.evdanix.nps_sdk.service.NpsSubmitter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class NpsGiveMarkActivity$2 implements View.OnClickListener {
    final NpsGiveMarkActivity activity;

    NpsGiveMarkActivity$2(NpsGiveMarkActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Once a score is submitted, further clicks do nothing.
        if (this.activity.isSubmitted) {
            NBSEventTraceEngine.onClickEventExit();
        } else if (this.activity.isSubmitting) {
            Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                    this.activity.getString(NpsResources.string.nps_submiting), 0);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast((Toast) toast);
            }
            NBSEventTraceEngine.onClickEventExit();
        } else {
            int checkedRadioButtonId = this.activity.scoreGroup.getCheckedRadioButtonId();
            // -1 means no radio button is checked, so the user is asked to pick a score first.
            if (checkedRadioButtonId == -1) {
                Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                        this.activity.getString(NpsResources.string.nps_mark_score_no_select), 0);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast((Toast) toast);
                }
                NBSEventTraceEngine.onClickEventExit();
            } else {
                // Assumes every radio button in the group has an entry in this map; a missing id
                // would unbox null and throw.
                Integer score = this.activity.scoreByButtonId.get(checkedRadioButtonId);
                // Scores of 7 and above lead to the share prompt, lower ones to feedback
                boolean isHighScore;
                if (score.intValue() >= 7) {
                    isHighScore = true;
                } else {
                    isHighScore = false;
                }
                String message = isHighScore
                        ? new StringBuffer().append(this.activity.getString(NpsResources.string.nps_text3)).append("\n\n")
                        .append(this.activity.getString(NpsResources.string.nps_text4)).toString()
                        : this.activity.getString(NpsResources.string.nps_text2);
                // The dialog opens before the submit starts and does not wait for its result.
                new NpsConfirmDialog(this.activity, message, "", "", new NpsGiveMarkActivity$2$1(this, isHighScore)).show();
                // A negative npsId skips the server submit, but the score is still saved locally
                // below.
                if (this.activity.npsId >= 0) {
                    // Set before the async call so a quick second click hits the in-flight branch.
                    this.activity.isSubmitting = true;
                    NpsSubmitter.getInstance().submitScore(this.activity.getApplicationContext(), score.intValue(),
                            this.activity.npsId, new NpsGiveMarkActivity$2$2(this));
                }
                // Saved on every scored click, whether or not a submit was made.
                SharedPrefUtils.saveInt(this.activity.getApplicationContext(), "lastMarkScore", score.intValue());
                NBSEventTraceEngine.onClickEventExit();
            }
        }
    }
}
