/*
 * Shows the result screen after an everyday exercise is submitted. initFields reads the launch
 * bundle, bindViews looks up the views, and loadData attaches the click handler. Only in the pk
 * case does loadData fetch the user's score for examId, store the returned UserResult in the local
 * database and render it through showResult. The fetched UserResult is also kept in a field, so
 * the confirm button can later decide whether to reopen the exercise or open the solution. Without
 * the pk flag no request is made, and onCreate swaps the result layout for the no-network image.
 */
package com.evdanix.duiba.everyday_exercise.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankapp.R;
import com.evdanix.duiba.everyday_exercise.api.ExerciseApi;
import com.evdanix.duiba.everyday_exercise.util.DateFormatter;
import com.evdanix.duiba.everyday_exercise.util.ExerciseNavigator;
import com.evdanix.duiba.everyday_exercise.entity.UserResult;
import com.evdanix.duiba.everyday_exercise.entity.UserScore;
import com.evdanix.duiba.kjb_lib.activity.BaseActivity;
import com.evdanix.duiba.kjb_lib.api.ApiCallback;
import com.evdanix.duiba.kjb_lib.api.ImageUrls;
import com.evdanix.duiba.kjb_lib.util.AppConfig;
import com.evdanix.duiba.kjb_lib.util.ImageLoader;
import com.evdanix.duiba.kjb_lib.db.DB;
import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lidroid.xutils.exception.DbException;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class SubmitAfterActivity extends BaseActivity{

    private SimpleDraweeView myselfImage, yourselfImage, notNetImage;
    private TextView myselfName, myselfResult, yourselfName, yourselfResult, resultAlert, resultAlert02, confirmButton;
    private SimpleDraweeView pkTagImage;
    private LinearLayout closeLayout, yourselfLayout, succeedLayout;
    /**
     * Exam id from the "intValue02" bundle entry, 0 when absent. It is sent with the score request
     * and passed to the solution screen.
     */
    private int  examId;
    private RelativeLayout seeResultLayout;
    /**
     * True only when the bundle's "intValue" is 1. It gates the score request and decides which
     * layout onCreate shows.
     */
    private boolean isPk;
    private Intent intent;
    private Bundle bundle;
    /**
     * Set only by the score request's success callback and may stay null. The confirm handler
     * reads it to choose where to go.
     */
    private UserResult userResult;
    private Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_exe_activity_submit_after);
        // initFields must run before loadData because it sets isPk and examId. bindViews must also
        // run first because loadData attaches listeners to the bound views.
        this.initFields();
        this.bindViews();
        this.loadData();
        // Without the pk flag loadData makes no request, so the success layout is hidden and the
        // image takes its place.
        if(!isPk){
            succeedLayout.setVisibility(View.GONE);
            notNetImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page start here and page end in onPause use the same string name, so the analytics tool
        // pairs them into one page visit.
        MobclickAgent.onPageStart(getResources().getString(R.string.kjb_exe_every_submit_after)); //统计页面
        MobclickAgent.onResume(getApplicationContext());          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getResources().getString(R.string.kjb_exe_every_submit_after));
        MobclickAgent.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Requires the launching intent to carry a "bundle" extra. The bundle is also kept in a field,
     * which initFields reads right after for examId.
     */
    private boolean readIntent() {
        intent = getIntent();
        bundle = intent.getBundleExtra("bundle");
        return  bundle.getInt("intValue") == 1;
    }

    /**
     * 初始化数据
     */
    private void initFields() {
        resources = getResources();
        isPk = this.readIntent();
        examId = bundle.getInt("intValue02", 0);
    }

    /*初始化控件*/
    private void bindViews() {
        closeLayout = (LinearLayout) findViewById(R.id.submit_after_close_layout); //关闭按钮
        myselfImage = (SimpleDraweeView) findViewById(R.id.submit_after_myself_img_riv);//头像
        myselfName = (TextView) findViewById(R.id.submit_after_myself_name_tv);//名字
        myselfResult = (TextView) findViewById(R.id.submit_after_myself_result_tv);//成绩
        yourselfImage = (SimpleDraweeView) findViewById(R.id.submit_after_yourself_img_riv);
        yourselfName = (TextView) findViewById(R.id.submit_after_yourself_name_tv);
        yourselfResult = (TextView) findViewById(R.id.submit_after_yourself_result_tv);
        pkTagImage = (SimpleDraweeView) findViewById(R.id.submit_after_pk_tag_iv);
        resultAlert = (TextView) findViewById(R.id.submit_after_result_alert_tv);
        resultAlert02 = (TextView) findViewById(R.id.submit_after_result_alert_tv02);
        confirmButton = (TextView) findViewById(R.id.submit_after_confirm);
        yourselfLayout = (LinearLayout) findViewById(R.id.submit_after_yourself_layout);
        succeedLayout = (LinearLayout)findViewById(R.id.submit_after_secceed_lyout);
        notNetImage = (SimpleDraweeView) findViewById(R.id.submit_after_not_net_iv);
        seeResultLayout = (RelativeLayout) findViewById(R.id.see_result_layout);
    }

    private void loadData() {
        closeLayout.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);

        if(isPk) {

            // User id and exam id are sent as strings; the int user id becomes text by
            // concatenation with an empty string.
            Call<BaseModle<UserScore>> call = ExerciseApi.getService(context).getUserScore(AppConfig.getUserId(context) + "", examId + "");

            call.enqueue(new ApiCallback<BaseModle<UserScore>>(getApplicationContext()) {
                @Override
                public void onSuccess(BaseModle<UserScore> model) {
                    //每日练习答题结果
                    UserResult userResult = model.getResInfo().getUserResult();
                    // The response may carry no UserResult. In that case nothing is saved and
                    // showResult does nothing, leaving the layout as inflated.
                    if (userResult != null) {
                        userResult.getUserKv();
                        try {
                            // A local database failure is only logged, so the screen still shows
                            // the result from the network.
                            DB.getDB(getApplicationContext()).saveOrUpdate(userResult);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                    SubmitAfterActivity.this.hideLoading();

                    // Kept for the confirm button. The callback's local variable shadows this
                    // field, so the qualified name is needed.
                    SubmitAfterActivity.this.userResult = userResult;

                    showResult(userResult);
                }

                @Override
                public void onFailure() {
                    // On failure the field stays null, so the confirm button will just close the
                    // screen.
                    SubmitAfterActivity.this.hideLoading();
                }
            });
            addCall(call);


            // The loading indicator is shown after enqueueing, and either callback hides it.
            showLoading();
        }
    }

    /**
     * Fills the own row (avatar, nickname, time taken) from AppConfig and the result, then
     * branches on getDuelId. A value of 0 means a plain exercise and hides the opponent row;
     * otherwise the opponent's avatar, name and time are filled in. In both branches passed == 2
     * switches the texts to the already-submitted message and the confirm button to a see-solution
     * label.
     */
    private void showResult(UserResult userResult) {
        if (userResult != null) {
            // 加载自己的头像
            String avatarUrl = AppConfig.getUserAvatar(context);
            String nickname = AppConfig.getUserName(context);
            // An empty avatar url shows the bundled default user drawable. Otherwise the url is
            // loaded at the view's layout size, with that same drawable as both placeholder and
            // failure image.
            if (!TextUtils.isEmpty(avatarUrl)) {
                ImageLoader.loadImage(getApplicationContext(), myselfImage, ImageLoader.uriFromUrl(ImageUrls.buildUrl(getApplicationContext(), avatarUrl, "")),
                        myselfImage.getLayoutParams().width, myselfImage.getLayoutParams().height,
                        getResources().getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
            } else {
                myselfImage.setImageURI(ImageLoader.uriFromResource(R.drawable.kjb_lib_user));
            }
            myselfName.setText(nickname);
            //设置自己的用时
            String upTimeText = DateFormatter.formatUseTime(userResult.getUpUseTime());
            myselfResult.setText(upTimeText);

            int passed = userResult.getPassed();
            if (userResult.getDuelId() == 0) {//非pk题

                pkTagImage.setVisibility(View.GONE);
                yourselfLayout.setVisibility(View.GONE);
                // The two branches are complements, so exactly one of them always runs.
                if (passed != 2) {
                    // The text is the answer-time string, then a space, then the publish-result
                    // message.
                    String resultText = userResult.getAnsTimeHM() + " " + getString(R.string.kjb_exe_text_publish_result);
                    SpannableString spannable = new SpannableString(resultText);
                    // The red span runs from 0 to the first space, so only the time part is
                    // colored. For a time text such as "20:00", indexOf gives 5 and chars 0–4 turn
                    // red. An empty time text gives an empty span, and one holding a space is red
                    // only before it. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                    spannable.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 0, resultText.indexOf(" "), 33);
                    resultAlert.setText(spannable);
                } else if (passed == 2) {
                    resultAlert.setTextColor(resources.getColor(R.color.kjb_lib_red_l));
                    resultAlert.setText(getString(R.string.kjb_exe_text_anser_already_submit));
                    confirmButton.setText(getString(R.string.kjb_exe_text_anser_see_selusion));
                    resultAlert02.setText(getString(R.string.kjb_exe_text_anser_remember_comeback_exe));
                }
            } else { //pk题

                // Only the opponent's image is made visible here; the opponent layout keeps
                // whatever visibility the layout file gives it.
                yourselfImage.setVisibility(View.VISIBLE);
                pkTagImage.setVisibility(View.VISIBLE);
                String pic_url = userResult.getPic_url();
                if (!TextUtils.isEmpty(pic_url)) {
                    ImageLoader.loadImage(getApplicationContext(), yourselfImage, ImageLoader.uriFromUrl(ImageUrls.buildUrl(getApplicationContext(), pic_url, "")),
                            yourselfImage.getLayoutParams().width, yourselfImage.getLayoutParams().height,
                            getResources().getDrawable(R.drawable.kjb_lib_user), getResources().getDrawable(R.drawable.kjb_lib_user), true, 180, 0, 0);
                } else {
                    yourselfImage.setImageURI(ImageLoader.uriFromResource(R.drawable.kjb_lib_user));
                }

                yourselfName.setText(userResult.getDuName());
                //设置对方的用时
                String upDuelTimeText = DateFormatter.formatUseTime(userResult.getUpdUseTime());
                yourselfResult.setText(upDuelTimeText);

                if (passed != 2) {
                    String resultText = userResult.getAnsTimeHM() + " " + getString(R.string.kjb_exe_text_publish_result);
                    SpannableString spannable = new SpannableString(resultText);
                    spannable.setSpan(new ForegroundColorSpan(resources.getColor(R.color.kjb_lib_red_l)), 0, resultText.indexOf(" "), 33);
                    resultAlert.setText(spannable);
                } else if (passed == 2) {
                    resultAlert.setTextColor(resources.getColor(R.color.kjb_lib_red_l));
                    resultAlert.setText(getString(R.string.kjb_exe_text_anser_already_submit));
                    // Same texts as the plain branch except the button label, which uses a
                    // different string resource.
                    confirmButton.setText(getString(R.string.kjb_exe_see_solution));
                    resultAlert02.setText(getString(R.string.kjb_exe_text_anser_remember_comeback_exe));
                }
            }
        }
    }

    /**
     * Shared by the close layout and the confirm button, which are told apart by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            if (viewId == R.id.submit_after_close_layout) {
                SubmitAfterActivity.this.finish();
            } else if (viewId == R.id.submit_after_confirm) {
                // userResult is null when no request was made, or when it failed or returned
                // nothing. In those cases confirm only closes the screen.
                if (userResult != null) {
                    if (userResult.getPassed() != 2) {
                        // passed is not 2 here, so the user goes back to the exercise and this
                        // screen closes.
                        ExerciseNavigator.openExercise(SubmitAfterActivity.this);
                        SubmitAfterActivity.this.finish();
                    } else if (userResult.getPassed() == 2) {
                        ExerciseNavigator.openSolution(SubmitAfterActivity.this, examId);
                        SubmitAfterActivity.this.finish();
                        // Called after finish so the push-up animations replace the default
                        // transition for this exit and the solution screen's entry.
                        overridePendingTransition(R.anim.kjb_exe_push_up_in, R.anim.kjb_exe_push_up_out);

                    }
                } else {
                    SubmitAfterActivity.this.finish();
                }
            }
        }
    };
}
