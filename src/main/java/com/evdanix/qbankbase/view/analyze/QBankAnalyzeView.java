/*
 * Inflates one analysis layout and fills it from a Title in bindData: the answer line, the HTML
 * analysis, tappable point labels, and video and voice entries shown only when their strings are
 * non-empty. Taps go out through the callback and are ignored while it is null. The self-mark
 * radio row is two-way. bindData checks the saved mark with mBinding set, so no callback fires for
 * it, and a later user check becomes an evaluation or a score according to mScoring. The voice
 * methods only change views, for the host to call as playback goes on.
 */
package com.evdanix.qbankbase.view.analyze;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;

import java.util.List;

/**
 * The analysis under a question: the right answer beside the user's, the written analysis, the question's
 * exam points, the video and voice analyses (the host plays them through the callback), and for a question
 * the user marks himself (template 9, free text) his self-evaluation (analysis, state 100) or his self-score
 * (a handed-in paper being marked, state 4).
 */
public class QBankAnalyzeView<T extends QBankAnalyzeView.AnalyzePoint> extends LinearLayout {

    /** An exam point of the question. */
    public interface AnalyzePoint {
        String getPointName();

        int getPointType();
    }

    public interface AnalyzeEventCallback<T> {
        /** The self-score picked in state 4. */
        void onUserScore(double score);

        /** The self-evaluation picked: 1 right, 0 wrong; it becomes the question's state. */
        void onEvaluationChecked(int titleState);

        void onClickPoint(T point);

        void onClickVideo();

        void onClickVoice();

        void onClickHint();
    }

    private final TextView mAnswerTv;
    private final TextView mAnalyzeTv;
    private final LinearLayout mPointsLl;
    private final View mVideoTv;
    private final View mVoiceLl;
    private final View mVoiceIv;
    private final View mVoiceLoading;
    private final TextView mVoiceTimeTv;
    private final View mMarkLl;
    private final TextView mMarkTv;
    private final RadioGroup mMarkRg;
    private AnalyzeEventCallback<T> mCallback;
    /**
     * The question bound last; scoreOf reads its score, so a check made before the first bindData
     * sends nothing.
     */
    private Title mTitle;
    /** True while the mark row is a score (state 4), false while it is an evaluation. */
    private boolean mScoring;
    /** True while bindData checks the saved mark, so that no callback is sent for it. */
    private boolean mBinding;

    public QBankAnalyzeView(Context context) {
        this(context, null);
    }

    public QBankAnalyzeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The layout is inflated straight into this vertical view, so the ids below are looked up
        // among its own children.
        LayoutInflater.from(context).inflate(R.layout.qbank_view_analyze, this, true);
        mAnswerTv = (TextView) findViewById(R.id.qbank_analyze_answer_tv);
        mAnalyzeTv = (TextView) findViewById(R.id.qbank_analyze_text_tv);
        mPointsLl = (LinearLayout) findViewById(R.id.qbank_analyze_points_ll);
        mVideoTv = findViewById(R.id.qbank_analyze_video_tv);
        mVoiceLl = findViewById(R.id.qbank_analyze_voice_ll);
        mVoiceIv = findViewById(R.id.qbank_analyze_voice_iv);
        mVoiceLoading = findViewById(R.id.qbank_analyze_voice_loading);
        mVoiceTimeTv = (TextView) findViewById(R.id.qbank_analyze_voice_time_tv);
        mMarkLl = findViewById(R.id.qbank_analyze_mark_ll);
        mMarkTv = (TextView) findViewById(R.id.qbank_analyze_mark_tv);
        mMarkRg = (RadioGroup) findViewById(R.id.qbank_analyze_mark_rg);
        mVideoTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickVideo();
                }
            }
        });
        mVoiceLl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickVoice();
                }
            }
        });
        findViewById(R.id.qbank_analyze_hint_iv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onClickHint();
                }
            }
        });
        mMarkRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Skips checks made by bindData, checks made while there is no callback or
                // question, and the -1 that clearCheck sends.
                if (mBinding || mCallback == null || mTitle == null || checkedId == -1) {
                    return;
                }
                // The button's position in the group, not its id, decides the value, so the order
                // of the buttons in the layout is their meaning.
                int index = group.indexOfChild(group.findViewById(checkedId));
                if (!mScoring) {
                    // The first button means right and sends 1; any other button sends 0.
                    mCallback.onEvaluationChecked(index == 0 ? 1 : 0);
                } else {
                    // For a 4-point question, index 0 sends 4, index 1 sends half of it and index
                    // 2 sends 0.
                    mCallback.onUserScore(scoreOf(index));
                }
            }
        });
    }

    public void setEventCallBack(AnalyzeEventCallback<T> callback) {
        this.mCallback = callback;
    }

    /**
     * Shows the analysis of a question. paperSource and isMaterial (a sub-question of a material question) do
     * not change what it shows.
     */
    public void bindData(Title title, int paperState, int paperMode, int paperSource, boolean isMaterial) {
        this.mTitle = title;
        // With no right answer the whole line is hidden, so the user's answer is not shown either.
        String right = answerText(title, title.getRightAnswers());
        if (TextUtils.isEmpty(right)) {
            mAnswerTv.setVisibility(GONE);
        } else {
            String mine = answerText(title, title.getUserAnswers());
            mAnswerTv.setVisibility(VISIBLE);
            // A missing user answer shows the no-answer text instead of an empty slot.
            mAnswerTv.setText(getContext().getString(R.string.qbank_analyze_answer, right,
                    TextUtils.isEmpty(mine) ? getContext().getString(R.string.qbank_analyze_no_answer) : mine));
        }
        // The analysis is HTML; an empty or null one clears the text rather than leaving the
        // previous question's analysis.
        mAnalyzeTv.setText(TextUtils.isEmpty(title.getTitleAnalyze()) ? "" : Html.fromHtml(title.getTitleAnalyze()));
        bindPoints(title.getPoints());
        // Only whether each string is empty is checked here; the view never reads the video or
        // voice content, and the callback handles playback.
        mVideoTv.setVisibility(TextUtils.isEmpty(title.getTitleVideoAnalyze()) ? GONE : VISIBLE);
        mVoiceLl.setVisibility(TextUtils.isEmpty(title.getTitleAudioAnalyze()) ? GONE : VISIBLE);
        bindMark(title, paperState);
    }

    private void bindPoints(List<Title.Point> points) {
        mPointsLl.removeAllViews();
        // An empty or null list hides the whole row; the old labels are removed first so that
        // rebinding does not stack them.
        mPointsLl.setVisibility(points == null || points.isEmpty() ? GONE : VISIBLE);
        if (points == null) {
            return;
        }
        for (final Title.Point point : points) {
            TextView pointTv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.qbank_item_analyze_point, mPointsLl, false);
            pointTv.setText(point.getPointName());
            pointTv.setOnClickListener(new OnClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onClick(View v) {
                    if (mCallback != null) {
                        // The point is cast to T unchecked, so T must be the type that Title's
                        // points really are.
                        mCallback.onClickPoint((T) point);
                    }
                }
            });
            mPointsLl.addView(pointTv);
        }
    }

    /** The self-mark row of a free-text question: a score while marking (state 4), an evaluation in the analysis (100). */
    private void bindMark(Title title, int paperState) {
        boolean scoring = paperState == 4;
        // Set before any early return, so a later check is always read in the mode of the last
        // bind.
        mScoring = scoring;
        // Only template 9 shows the row, and only in state 4 or 100; every other case hides it.
        if (title.getTitleTemplate() != 9 || (!scoring && paperState != 100)) {
            mMarkLl.setVisibility(GONE);
            return;
        }
        mMarkLl.setVisibility(VISIBLE);
        mMarkTv.setText(scoring ? R.string.qbank_analyze_self_score : R.string.qbank_analyze_self_evaluation);
        String[] labels = getResources().getStringArray(scoring ? R.array.qbank_analyze_score_options : R.array.qbank_analyze_evaluation_options);
        // Held around clearCheck and check so that the listener ignores these changes made in
        // code.
        mBinding = true;
        mMarkRg.clearCheck();
        for (int i = 0; i < mMarkRg.getChildCount(); i++) {
            RadioButton button = (RadioButton) mMarkRg.getChildAt(i);
            // Buttons beyond the number of labels are hidden, so three labels on four buttons hide
            // the fourth.
            button.setVisibility(i < labels.length ? VISIBLE : GONE);
            if (i < labels.length) {
                // A score label gets its points appended, so half marks on a 5-point question
                // shows the label followed by the formatted half score.
                button.setText(scoring ? labels[i] + " " + formatScore(scoreOf(i)) : labels[i]);
            }
        }
        int checked = -1;
        // A saved score is restored only when the question's state is -100; the button whose score
        // equals it is checked, and the last match wins.
        if (scoring && title.getTitleState() == -100) {
            for (int i = 0; i < labels.length; i++) {
                if (scoreOf(i) == title.getUserScore()) {
                    checked = i;
                }
            }
        } else if (!scoring && (title.getTitleState() == 1 || title.getTitleState() == 0)) {
            // A saved state 1 checks the first button and 0 the second; any other state leaves the
            // row unchecked.
            checked = title.getTitleState() == 1 ? 0 : 1;
        }
        if (checked != -1) {
            // check takes the button's view id, so every button in the group needs an id.
            mMarkRg.check(mMarkRg.getChildAt(checked).getId());
        }
        mBinding = false;
    }

    /** Full marks, half, nothing. */
    private double scoreOf(int index) {
        // Any index past 1 gives 0; mTitle must already be bound.
        return index == 0 ? mTitle.getTitleScore() : index == 1 ? mTitle.getTitleScore() / 2 : 0;
    }

    private static String formatScore(double score) {
        // Whole scores drop the .0, so 4.0 shows 4 while 2.5 stays 2.5.
        return score == Math.floor(score) ? String.valueOf((long) score) : String.valueOf(score);
    }

    /** The answers as letters where they name an option (its id), else as their text. */
    private static String answerText(Title title, List<Title.Answer> answers) {
        if (answers == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Title.Answer answer : answers) {
            String one = answer.getAnswer();
            List<Title.Option> options = title.getOptions();
            for (int i = 0; options != null && i < options.size(); i++) {
                // An answer equal to the i-th option's id becomes that option's letter, so id 1032
                // at index 1 gives B; answers that match no id keep their text.
                if (one.equals(String.valueOf(options.get(i).getOptionId()))) {
                    one = String.valueOf((char) ('A' + i));
                }
            }
            if (!TextUtils.isEmpty(one)) {
                // Empty answers are skipped and the rest are joined by single spaces, so A and C
                // give "A C".
                text.append(text.length() > 0 ? " " : "").append(one);
            }
        }
        return text.toString();
    }

    public void showVoiceLoading() {
        mVoiceLoading.setVisibility(VISIBLE);
    }

    public void hideVoiceLoading() {
        mVoiceLoading.setVisibility(GONE);
    }

    /** The voice icon blinks while the voice analysis plays. */
    public void startVoiceAnimation() {
        // Fades between full and 30% opacity every 500 ms, reversing each time and repeating until
        // stopVoiceAnimation clears it.
        Animation blink = new AlphaAnimation(1f, 0.3f);
        blink.setDuration(500);
        blink.setRepeatMode(Animation.REVERSE);
        blink.setRepeatCount(Animation.INFINITE);
        // The selected state gives the icon its playing look; stopVoiceAnimation clears both the
        // animation and this state.
        mVoiceIv.setSelected(true);
        mVoiceIv.startAnimation(blink);
    }

    public void stopVoiceAnimation() {
        mVoiceIv.clearAnimation();
        mVoiceIv.setSelected(false);
    }

    public void showVoiceTime() {
        mVoiceTimeTv.setVisibility(VISIBLE);
    }

    public void hideVoiceTime() {
        mVoiceTimeTv.setVisibility(GONE);
    }

    public void setVoiceTime(String time) {
        mVoiceTimeTv.setText(time);
    }
}
