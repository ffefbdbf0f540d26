/*
 * Shows the current user's question count and correct rate as two tappable cards on the exam home
 * page. Values arrive as HOME_REFRESH_DISPATCH events carrying a UserSubjectStatistics, and these
 * are received only between onStart and onStop, when the fragment is registered with EventBus.
 * Tapping a card opens the question record or the wrong-topic screen for a logged-in user and the
 * login flow otherwise. onDestroy resets the stored refresh time kept under this class's simple
 * name to 0.
 */
package com.evdanix.qbankbase.ui.home;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.api.QbankApi2;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.net.QbankCallback;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbank.ui.wrongset.QbankQuestionRecordActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description :考试首页做题数与正确率
 */

public class QBankHomeQuestionNumAndCorrectRatePageFragment extends QbankBaseFragment implements View.OnClickListener {

    private View mView;
    private TextView mQuestionNumTv, mCorrectRateTv;
    private LinearLayout mQuestionNumLl, mCorrectRateLl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_num_rate, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mQuestionNumTv = (TextView) view.findViewById(R.id.qbank_home_page_question_num_tv);
        mCorrectRateTv = (TextView) view.findViewById(R.id.qbank_home_page_rate_num_tv);
        mQuestionNumLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_question_num_ll);
        mCorrectRateLl = (LinearLayout) view.findViewById(R.id.qbank_home_page_rate_num_ll);
        // Both cards share this fragment as listener; onClick tells them apart by view id.
        mQuestionNumLl.setOnClickListener(this);
        mCorrectRateLl.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the class's simple name as key, the same key saveRefreshTime writes with when
        // statistics load.
        ListUtils.setRefreshTime(mContext, getClass().getSimpleName(), 0L);//初始化
    }

    //des : 首页刷新数据分发
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChange(EventMsg msg) {
        if (msg.eventCode == EventMsg.HOME_REFRESH_DISPATCH_MSG_CODE) {
            // An event with no payload clears both cards to "--".
            if (msg.obj == null) {
                mQuestionNumTv.setText("--");
                mCorrectRateTv.setText("--");
                return;
            }
            // With this event code the payload must be a UserSubjectStatistics, or the cast throws
            // ClassCastException.
            UserSubjectStatistics userSubjectStatistics = (UserSubjectStatistics) msg.obj;
            int totalNum = userSubjectStatistics.getUserTotalNum();
            String quesionNum = "--";
            // Zero or negative totals stay "--", and larger ones are capped. For example, 1234
            // shows "1234", 12345 shows "12345" and 150000 shows "99999".
            if (totalNum > 99999) {
                quesionNum = "99999";
            } else if (totalNum > 0) {
                quesionNum = String.valueOf(totalNum);
            }

            // Totals above 9999 (five digits or the capped value) use size 45 so they fit; smaller
            // totals use 50.
            if (totalNum > 9999) {
                mQuestionNumTv.setTextSize(45);
            } else {
                mQuestionNumTv.setTextSize(50);
            }
            mQuestionNumTv.setText(quesionNum);
            // The rate is shown as String.valueOf of the raw value, with no rounding or percent
            // sign added.
            mCorrectRateTv.setText(String.valueOf(userSubjectStatistics.getUserCorrectRate()));
        }
    }

    private void initData() {
        QbankApi2 api = new QbankApi2();
        api.getUserSubjectStatistics(this, LoginManager.getQbankInfo().getSkuCode(), LoginManager.getQbankInfo().getSubjectCode(), new QbankCallback<UserSubjectStatistics>() {
            @Override
            public void onSuccess(UserSubjectStatistics mUserSubjectStatistics) {
                ListUtils.saveRefreshTime(mContext, QBankHomeQuestionNumAndCorrectRatePageFragment.this.getClass().getSimpleName());//数据已加载
                if (mUserSubjectStatistics != null) {
                    mQuestionNumTv.setText(String.valueOf(mUserSubjectStatistics.getUserTotalNum()));
                    mCorrectRateTv.setText(String.valueOf(mUserSubjectStatistics.getUserCorrectRate()));
                }
            }

            @Override
            public void onError(int errorType, String code, String message) {
                super.onError(errorType, code, message);
                mQuestionNumTv.setText("--");
                mCorrectRateTv.setText("--");
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to both tracking hooks before dispatch, and the matching exit call
        // at the end runs after either branch.
        VdsAgent.onClick(this, v);
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.qbank_home_page_question_num_ll) {
            // Login is checked on every tap; a logged-out user goes to ListUtils.toLogin with
            // "other" instead.
            if (LoginManager.isLogin()) {
                startActivity(new Intent(mContext, QbankQuestionRecordActivity.class));
                MobclickAgent.onEvent(mContext, "qbank_home_test_record");
            } else {
                ListUtils.toLogin(mContext, "other");
            }

        } else if (id == R.id.qbank_home_page_rate_num_ll) {
            if (LoginManager.isLogin()) {
                // The wrong-topic screen is started by class name from
                // QbankScreens.WRONG_TOPIC_SET rather than by a class reference.
                startActivity(new Intent().setClassName(mContext, QbankScreens.WRONG_TOPIC_SET));
                MobclickAgent.onEvent(mContext, "qbank_home_error_list");
            } else {
                ListUtils.toLogin(mContext, "other");
            }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
