package com.evdanix.nps_sdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbankapp.R;
import com.evdanix.nps_sdk.dialog.NpsConfirmDialog;
import com.evdanix.nps_sdk.service.NpsReporter;
import com.evdanix.nps_sdk.service.NpsSubmitter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * NPS 打分页：0-10 分单选，提交后按分数提示分享或反馈。
 * Extras: "npsId" (问卷 id，负数时只在本地保存分数)。
 */
public class NpsGiveMarkActivity extends AppCompatActivity {
    public static final String EXTRA_NPS_ID = "npsId";

    boolean isSubmitted;
    boolean isSubmitting;
    int npsId;
    RadioGroup scoreGroup;
    final Map<Integer, Integer> scoreByButtonId = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nps_activity_give_mark);
        npsId = getIntent().getIntExtra(EXTRA_NPS_ID, -1);
        scoreGroup = findViewById(R.id.nps_score_group);
        for (int score = 0; score <= 10; score++) {
            RadioButton button = new RadioButton(this);
            button.setId(View.generateViewId());
            button.setText(String.valueOf(score));
            scoreGroup.addView(button);
            scoreByButtonId.put(button.getId(), score);
        }
        Button submit = findViewById(R.id.nps_submit);
        submit.setOnClickListener(new SubmitClickListener(this));
    }

    static class SubmitClickListener implements View.OnClickListener {
        final NpsGiveMarkActivity activity;

        SubmitClickListener(NpsGiveMarkActivity activity) {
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
                        this.activity.getString(R.string.nps_submiting), Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                NBSEventTraceEngine.onClickEventExit();
            } else {
                int checkedRadioButtonId = this.activity.scoreGroup.getCheckedRadioButtonId();
                // -1 means no radio button is checked, so the user is asked to pick a score first.
                if (checkedRadioButtonId == -1) {
                    Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                            this.activity.getString(R.string.nps_mark_score_no_select), Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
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
                            ? new StringBuffer().append(this.activity.getString(R.string.nps_text3)).append("\n\n")
                            .append(this.activity.getString(R.string.nps_text4)).toString()
                            : this.activity.getString(R.string.nps_text2);
                    // The dialog opens before the submit starts and does not wait for its result.
                    new NpsConfirmDialog(this.activity, message, "", "", new ConfirmHandler(this, isHighScore)).show();
                    // A negative npsId skips the server submit, but the score is still saved locally
                    // below.
                    if (this.activity.npsId >= 0) {
                        // Set before the async call so a quick second click hits the in-flight branch.
                        this.activity.isSubmitting = true;
                        NpsSubmitter.getInstance().submitScore(this.activity.getApplicationContext(), score.intValue(),
                                this.activity.npsId, new SubmitResult(this));
                    }
                    // Saved on every scored click, whether or not a submit was made.
                    SharedPrefUtils.saveInt(this.activity.getApplicationContext(), "lastMarkScore", score.intValue());
                    NBSEventTraceEngine.onClickEventExit();
                }
            }
        }
    }

    /**
     * Confirm handler for the score result dialog; the high-score flag picks which event is reported
     * and whether the activity closes.
     */
    static class ConfirmHandler implements NpsConfirmDialog.ConfirmListener {
        final SubmitClickListener outer;
        final boolean isHighScore;

        ConfirmHandler(SubmitClickListener outer, boolean isHighScore) {
            this.outer = outer;
            this.isHighScore = isHighScore;
        }

        @Override // com.evdanix.nps_sdk.dialog.NpsConfirmDialog.ConfirmListener
        public void onConfirm() {
            String eventName = "";
            if (this.isHighScore) {
                eventName = "nps_share";
            } else {
                eventName = "nps_feedback";
            }
            NpsReporter.getInstance().reportEvent(this.outer.activity.getApplicationContext(), eventName);
            // Only the feedback path closes the screen; after a share confirmation the activity stays
            // open.
            if (!"nps_feedback".equals(eventName)) {
                return;
            }
            this.outer.activity.finish();
        }

        @Override // com.evdanix.nps_sdk.dialog.NpsConfirmDialog.ConfirmListener
        public void onCancel() {
        }
    }

    /** 提交结果：成功后不再重复提交，失败后可再次提交。 */
    static class SubmitResult implements NpsSubmitter.SubmitCallback {
        final SubmitClickListener outer;

        SubmitResult(SubmitClickListener outer) {
            this.outer = outer;
        }

        @Override
        public void onSuccess() {
            this.outer.activity.isSubmitting = false;
            this.outer.activity.isSubmitted = true;
        }

        @Override
        public void onFailure() {
            this.outer.activity.isSubmitting = false;
        }
    }
}
