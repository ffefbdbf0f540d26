/*
 * Shows an answer card for one paper's questions, loaded from the local database, while it counts
 * elapsed time, and then submits the chosen answers. initData reads the starting minutes, seconds,
 * paperId and startTime from the launching intent's bundle. initListeners then loads the
 * questions, which starts the timer and fills the grid. The confirm dialog encodes the answers
 * into one string and calls submitAnswers only when every question is answered. Its callbacks
 * write the submit state and elapsed time back to the database, mark the calendar day done on
 * success, and open the result screen. The minutes and seconds counters are shared by the timer
 * task, the handler and the submit code.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.db.HositoryDB;
import com.evdanix.duiba.everyday_exercise.entity.Question;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.duiba.kjb_lib.view.dialog.ConfirmDialog;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;

public class AnswerCardActivity extends BaseActivity {

    private Resources resources;
    private Intent intent;
    private GridView gridView;
    private TextView timeView, submitView, titleView, rightView;
    private IconTextView backButton;
    private ConfirmDialog confirmDialog;
    private AnswerCardAdapter adapter;
    /**
     * Opened by updateCalendar and closed in onDestroy if it is still open.
     */
    private SQLiteDatabase database;
    private HositoryDB dbHelper = null;
    private Cursor cursor = null;
    /**
     * Elapsed time pieces that the timer advances. answeredCount is rebuilt on every confirm and
     * compared with the question count.
     */
    private int minutes, seconds, answeredCount = 0;
    private String startTime = "";
    /**
     * Zero means no paper id was passed. Questions are then looked up by startTime and group, and
     * the id is taken from the first question when submitting.
     */
    public int paperId = 0;
    private Timer timer;
    private List<Question> questions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_exe_activity_answer_card);
        initData();
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(getApplicationContext());
        MobclickAgent.onPageStart(getString(R.string.kjb_exe_text_exe_answet_card));
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(getApplicationContext());
        MobclickAgent.onPageEnd(getString(R.string.kjb_exe_text_exe_answet_card));
    }

    /**
     * Stops the ticking timer so no further messages reach the handler after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * Marks a day as done in the Calendar table. Dashes are stripped first, so a value shaped
     * "yyyy-MM-dd" is matched as "yyyyMMdd". The flag is set only when exactly one row matches
     * that day and the current group id.
     */
    private void updateCalendar(String startTime) {
        dbHelper = new HositoryDB(getApplicationContext(), "Calendar.db");
        database = dbHelper.getWritableDatabase();
        String mStartTime = startTime.replace("-", "");
        cursor = database.rawQuery("select * from Calendar where time=? and groupId=?",
                new String[]{mStartTime, String.valueOf(AppConfig.getGroupId(context))});
        cursor.getCount();
        if (cursor.getCount() == 1) {
            database.execSQL("update Calendar set ifDoit=1" + " where time=? and groupId=?",
                    new Object[]{mStartTime, String.valueOf(AppConfig.getGroupId(context))});
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
        }
    }

    /**
     * Without the "bundle" extra the activity finishes at once. Otherwise the counters start from
     * the passed values, with 0 when a key is missing.
     */
    private void initData() {
        resources = getResources();
        intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
        } else {
            minutes = bundle.getInt("intValue", 0);
            seconds = bundle.getInt("intValue02", 0);
            paperId = bundle.getInt("intValue03", 0);
            startTime = bundle.getString("stringValue");
            // The timer task runs with no delay and increments seconds on its first run, so this
            // decrement offsets that first increment.
            seconds--;
        }
    }

    private void initViews() {
        backButton = (IconTextView) findViewById(R.id.bar_back);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightView = (TextView) findViewById(R.id.bar_right);
        timeView = (TextView) findViewById(R.id.answer_card_time_tv);
        gridView = (GridView) findViewById(R.id.answer_card_list_gv);
        submitView = (TextView) findViewById(R.id.answer_card_submit_tv);
        // A colour value of 0 counts as unset, and fixed grey defaults are used in its place.
        if (AppConfig.isCustomTitleBar(getApplicationContext())) {
            int color_bar_bg = AppConfig.getTitleBarColor(getApplicationContext());
            int color_bar_text = AppConfig.getTitleTextColor(getApplicationContext());
            RelativeLayout title_layout = (RelativeLayout) findViewById(R.id.kjb_title_layout);
            title_layout.setBackgroundColor(color_bar_bg == 0 ? 0xfff5f5f5 : color_bar_bg);
            backButton.setTextColor(color_bar_text == 0 ? 0xff666666 : color_bar_text);
            titleView.setTextColor(color_bar_text == 0 ? 0xff666666 : color_bar_text);
            rightView.setTextColor(color_bar_text == 0 ? 0xff999999 : color_bar_text);
            backButton.setBackgroundColor(color_bar_bg == 0 ? 0xfff5f5f5 : color_bar_bg);
        }
        //交卷确认对话框
        confirmDialog = new ConfirmDialog(this, resources.getString(R.string.kjb_lib_confirm_submit), "", "", "", false, new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(boolean real) {
                // Reset on every confirm because the dialog can be confirmed more than once.
                answeredCount = 0;
                if (questions == null || questions.isEmpty()) {
                    showToast(getString(R.string.kjb_exe_text_exe_please_write_after_submit));
                    if (confirmDialog.isShowing()) {
                        confirmDialog.dismiss();
                    }
                    return;
                }
                // Builds "id=answer" pairs joined by "_". For example, questions 7 (type 1, "B")
                // and 9 (type 3, "A") give "7=B_9=" followed by the localized true text.
                StringBuffer answerPairs = new StringBuffer("");
                for (Question question : questions) {
                    int id = question.getId();
                    int typeCode = question.getTypeCode();
                    String selectAnswer = question.getSelectAnswer();
                    // Type 2 answers may hold several letters. The chars pass through
                    // DateFormatter.sortChars and are rejoined with single spaces, so the letters
                    // C and A come out as "A C" if sortChars puts them in that order.
                    if (!TextUtils.isEmpty(selectAnswer) && typeCode == 2) {
                        answeredCount++;
                        char[] ss = DateFormatter.sortChars(selectAnswer.toCharArray());
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < ss.length; i++) {
                            if (i == 0) {
                                sb.append(ss[i]);
                            } else {
                                sb.append(" " + ss[i]);
                            }

                        }
                        selectAnswer = sb.toString();
                        if (answerPairs.length() == 0) {
                            answerPairs.append(id + "=" + selectAnswer);
                        } else {
                            answerPairs.append("_" + id + "=" + selectAnswer);
                        }

                    } else if (!TextUtils.isEmpty(selectAnswer) && selectAnswer.length() == 1) {
                        answeredCount++;
                        if (typeCode == 1) {
                            if (answerPairs.length() == 0) {
                                answerPairs.append(id + "=" + selectAnswer);
                            } else {
                                answerPairs.append("_" + id + "=" + selectAnswer);
                            }

                        } else if (!TextUtils.isEmpty(selectAnswer) && typeCode == 3) {
                            String result;

                            // Maps "A" and "B" to the localized true and false texts. Any other
                            // letter maps to an empty string.
                            result = answerToText(selectAnswer);

                            if (answerPairs.length() == 0) {
                                answerPairs.append(id + "=" + result);
                            } else {
                                answerPairs.append("_" + id + "=" + result);
                            }
                        }
                    }
                }
                // Elapsed seconds sent to the server. For example, 3 minutes and 25 seconds give
                // 205.
                int time = (minutes * 60 + seconds);
                final String answerResult = answerPairs.toString();
                // Submits only when every question was counted as answered. Otherwise the user is
                // asked to finish first.
                if (answeredCount != questions.size()) {
                    showToast(getString(R.string.kjb_exe_text_exe_please_write_after_submit));
                } else {
                    // The submitted flag is read from the first question only. All questions get
                    // the same flag in the submit callbacks.
                    if (questions.get(0).getIsSubmit() == 1) {
                        showToast(getString(R.string.kjb_exe_text_already_submit));
                    } else {//答案不为空直接提交
                        if (!TextUtils.isEmpty(answerResult)) {
                            showLoading();
                            if (paperId != 0) {
                                submitAnswers(paperId, time, answerResult);
                            } else {
                                if (TextUtils.isEmpty(startTime)) {
                                    paperId = questions.get(0).getPaperId();
                                    submitAnswers(paperId, time, answerResult);
                                } else {
                                    paperId = questions.get(0).getPaperId();
                                    submitAnswers(paperId, time, answerResult);
                                }
                            }
                        } else {
                            showToast(getString(R.string.kjb_exe_text_exe_please_write_after_submit));
                        }
                    }
                }
                // The dialog is dismissed on every path except the early return above, which
                // dismisses it itself.
                if (confirmDialog.isShowing()) {
                    confirmDialog.dismiss();
                }
            }

            @Override
            public void onCancel(boolean real) {
            }
        });
    }

    /**
     * Sends the user id, paper id, elapsed seconds and encoded answers as strings. The call is
     * registered with addCall, and its callbacks drive what happens next.
     */
    private void submitAnswers(final int finalPaperId, int time, String answerResult) {
        Call<BaseModle<Integer>> call = ExerciseApi.getService(getApplicationContext()).submitAnswers(
                String.valueOf(AppConfig.getUserId(getApplicationContext())),
                String.valueOf(finalPaperId), String.valueOf(time), answerResult);
        call.enqueue(new ApiCallback<BaseModle<Integer>>(getApplicationContext()) {

            @Override
            public void onSuccess(BaseModle<Integer> result) {
                // Stops the clock so the saved time matches what was sent.
                if (timer != null) {
                    timer.cancel();
                }
                // Saves each question as submitted with the elapsed time. On a later visit,
                // loadQuestions then hides the submit button, and startTimer shows this stored
                // time.
                if (questions != null && questions.size() > 0) {
                    for (Question q : questions) {
                        q.setIsSubmit(1);
                        q.setAnswerTime((minutes * 60 + seconds));
                    }
                    try {
                        DB.getDB(getApplicationContext()).saveOrUpdateAll(questions);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoading();
                showToast(getString(R.string.kjb_exe_text_exe_submit_succsess));
                // With no startTime, today's date in "yyyy-MM-dd" form is marked in the calendar
                // instead.
                if (!TextUtils.isEmpty(startTime)) {
                    updateCalendar(startTime);
                } else {
                    String today = DateFormatter.format(System.currentTimeMillis(), "yyyy-MM-dd");
                    updateCalendar(today);
                }
                // Opens the result screen with flag 1 and returns AnswerActivity.resultCode to the
                // caller. This happens only when a paper id is available, either from the loaded
                // questions or from the submitted id.
                if (!TextUtils.isEmpty(startTime)) {
                    if (questions != null && questions.size() > 0) {
                        int paperId = questions.get(0).getPaperId();
                        ExerciseNavigator.openResult(AnswerCardActivity.this, 1, paperId);
                        setResult(AnswerActivity.resultCode);
                        finish();
                        overridePendingTransition(R.anim.kjb_exe_push_up_in, R.anim.kjb_exe_push_up_out);
                    }
                } else {
                    if (finalPaperId != 0) {
                        ExerciseNavigator.openResult(AnswerCardActivity.this, 1, finalPaperId);
                        setResult(AnswerActivity.resultCode);
                        finish();
                        overridePendingTransition(R.anim.kjb_exe_push_up_in, R.anim.kjb_exe_push_up_out);
                    }
                }
            }

            // On failure the questions are kept unsubmitted but still store the elapsed time. The
            // result screen is opened with flag 0, and the activity closes.
            @Override
            public void onFailure() {
                if (timer != null) {
                    timer.cancel();
                }
                if (questions != null && questions.size() > 0) {
                    for (Question q : questions) {
                        q.setIsSubmit(0);
                        q.setAnswerTime((minutes * 60 + seconds));
                    }
                    try {
                        DB.getDB(getApplicationContext()).saveOrUpdateAll(questions);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                dismissLoading();
                showToast(getString(R.string.kjb_exe_text_submit_erres));
                ExerciseNavigator.openResult(AnswerCardActivity.this, 0, finalPaperId);
                finish();
                overridePendingTransition(R.anim.kjb_exe_push_up_in, R.anim.kjb_exe_push_up_out);
            }
        });
        addCall(call);
    }

    /**
     * The back button closes the card without submitting. The submit button only opens the confirm
     * dialog.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.bar_back) {
                finish();
            } else if (id == R.id.answer_card_submit_tv) {
                showConfirmDialog();
            }
        }
    };

    /**
     * loadQuestions runs here, after initViews, because it needs timeView, submitView and gridView
     * already bound.
     */
    private void initListeners() {
        backButton.setOnClickListener(clickListener);
        titleView.setText(resources.getString(R.string.kjb_exe_answer_card));
        loadQuestions();
        submitView.setOnClickListener(clickListener);
    }

    /**
     * Looks questions up by paper id when one was passed, otherwise by startTime plus the current
     * group. If both are missing, questions stays null, and no timer or grid is set up.
     */
    private void loadQuestions() {
        try {
            if (paperId != 0) {
                questions = DB.getDB(getApplicationContext()).findAll(Selector.from(Question.class).where("paperId", "=", paperId));
            } else {
                if (!TextUtils.isEmpty(startTime)) {
                    questions = DB.getDB(getApplicationContext()).findAll(Selector.from(Question.class).where("startTime", "=", startTime).and
                            ("groupId", "=", (AppConfig.getGroupId(getApplicationContext()))));
                }

            }
            // An already submitted paper hides the submit button, so it cannot be sent again.
            if (questions != null && questions.size() > 0) {
                if (questions.get(0).getIsSubmit() == 1) {
                    submitView.setVisibility(View.GONE);
                }
                startTimer();
                setupGrid(questions);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * For an unsubmitted paper, a task ticks every second. It posts message 1 to the handler and
     * then advances seconds on the timer thread. For a submitted paper, the stored answer time is
     * shown instead, split into minutes and seconds, for example 205 as 3 and 25.
     */
    private void startTimer() {
        if (questions != null) {
            if (questions.get(0).getIsSubmit() != 1) {
                // Created here on the thread that runs onCreate, so ticks are handled on that
                // thread where the views can be updated.
                final TimerHandler handler = new TimerHandler();
                TimerTask task = new TimerTask() {
                    public void run() {
                        handler.sendEmptyMessage(1);
                        seconds++;
                    }
                };
                timer = new Timer();
                timer.schedule(task, 0, 1000);
            } else {
                if (questions != null && questions.size() > 0) {
                    int time = questions.get(0).getAnswerTime();
                    String text = AnswerActivity.formatTime(time / 60, time % 60);
                    timeView.setText(text);
                }
            }
        }
    }

    private void setupGrid(List<Question> questions) {
        if (questions != null && questions.size() > 0) {
            adapter = new AnswerCardAdapter(questions, getApplicationContext());
            gridView.setAdapter(adapter);
            // Tapping a cell opens the answer screen at that question's zero-based position and
            // closes the card.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ExerciseNavigator.openAnswer(AnswerCardActivity.this, 0, false, null, false, position);
                    finish();
                }
            });

        }
    }

    private String answerToText(String selectAnswer) {
        String result = "";
        if ("A".equals(selectAnswer)) {
            result = resources.getString(R.string.kjb_exe_ture_text);
        } else if ("B".equals(selectAnswer)) {
            result = resources.getString(R.string.kjb_exe_false_text);
        }
        return result;
    }

    /**
     * Builds one numbered cell per question, marked as answered when its selected answer is
     * non-empty.
     */
    public class AnswerCardAdapter extends BaseAdapter {

        private List<Question> questions;
        private Context context;

        public AnswerCardAdapter(List<Question> questions, Context context) {
            this.questions = questions;
            this.context = context;
        }

        @Override
        public int getCount() {
            return questions.size();
        }

        /**
         * Returns the one-based question number shown in the cell, not the question itself.
         */
        @Override
        public Object getItem(int position) {
            return position + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new TextView is built on every call, and convertView is not reused. The label is the
         * one-based position, so position 0 shows "1".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            textView.setTextSize(18);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setText(String.valueOf((position + 1)));
            String selectAnswer = questions.get(position).getSelectAnswer();
            if (!TextUtils.isEmpty(selectAnswer)) {
                textView.setBackgroundResource(R.drawable.kjb_exe_shape_answer_card_selected);
                textView.setTextColor(0xffffffff);
            } else {
                textView.setBackgroundResource(R.drawable.kjb_exe_shape_answer_card_no_selected);
                textView.setTextColor(resources.getColor(R.color.kjb_exe_black_lll));
            }
            return textView;
        }
    }

    private void showConfirmDialog() {
        confirmDialog.show();
    }

    /**
     * Turns the raw counters into an "mm:ss" display. When seconds reaches 60 or more it rolls
     * into a minute, so 2 minutes and 60 seconds becomes "03:00".
     */
    class TimerHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (seconds == 60 || seconds > 60) {
                    minutes++;
                    seconds = 0;
                }
                String secondText = String.valueOf(seconds);
                String min = String.valueOf(minutes);
                // Zero-pads single digits, so 4 minutes and 7 seconds shows "04:07".
                if (secondText.length() == 1) {
                    secondText = "0" + seconds;
                }
                if (min.length() == 1) {
                    min = "0" + min;
                }
                // When the minutes reach 60, the user is warned with a toast and the timer stops,
                // so the display stays at "60:00" or later.
                if (min.equals("60")) {
                    showToast(getString(R.string.kjb_exe_text_submit_le));
                    if (timer != null) {
                        timer.cancel();
                    }

                }
                timeView.setText(min + ":" + secondText);
            }
        }
    }
}
