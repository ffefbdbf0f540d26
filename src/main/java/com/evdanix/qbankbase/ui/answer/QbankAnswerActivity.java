/*
 * onCreate reads the extras into fields and asks for the paper's questions. load() is the only
 * path that fills mTitles, both for the first fetch and for the marked paper after handIn. Each
 * time, it resets the pager and closes any slide page. Question pages and slide pages get the same
 * arguments from arguments(), so a change of mPaperState reaches them only when they are built
 * again. Back closes an open slide page before it leaves the screen.
 */
package com.evdanix.qbankbase.ui.answer;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.duiba.kjb_lib.entity.BaseModle;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideAnalyzeFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideJianDaAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMatchingAnswerFragment;
import com.evdanix.qbankbase.ui.slide.fragment.QbankSlideMaterialAnalyzeFragment;
import com.evdanix.qbankbase.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The older question bank's answer screen: the questions of one paper (extra QBANK_PAPER_ID, its number;
 * QBANK_PAPER_NAME, its name), a page each, from the server. While the paper is answered (state 0) the user
 * hands it in; the server marks it and the screen turns to the analysis (state 100). Pulling up past the
 * bottom of a page opens the question's slide page over it: the answer of a free-text or matching question,
 * or in the analysis the question's own analysis page.
 */
public class QbankAnswerActivity extends QbankBaseActivity {
    public static final String QBANK_PAPER_ID = "QBANK_PAPER_ID";
    public static final String QBANK_PAPER_NAME = "QBANK_PAPER_NAME";
    public static final String QBANK_TITLE = "QBANK_TITLE";
    public static final String QBANK_PAPER_STATE = "QBANK_PAPER_STATE";
    public static final String QBANK_PAPER_MODE = "QBANK_PAPER_MODE";
    public static final String QBANK_PAPER_SOURCE = "QBANK_PAPER_SOURCE";

    private ViewPager mPager;
    private View mSideslip;
    private TextView mHandInTv;
    /**
     * The adapter reads this final list directly; it is cleared and refilled in place, never
     * replaced.
     */
    private final List<Title> mTitles = new ArrayList<>();
    private String mPaperId;
    /**
     * Starts from the QBANK_PAPER_STATE extra and changes only in load, after a successful answer.
     */
    private int mPaperState;
    private int mPaperMode;
    private int mPaperSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qbank_activity_answer);
        mPaperId = getIntent().getStringExtra(QBANK_PAPER_ID);
        mPaperState = getIntent().getIntExtra(QBANK_PAPER_STATE, 0);
        // Mode defaults to 1 and source to -1 when the extras are missing; both are only passed on
        // to the pages.
        mPaperMode = getIntent().getIntExtra(QBANK_PAPER_MODE, 1);
        mPaperSource = getIntent().getIntExtra(QBANK_PAPER_SOURCE, -1);
        ((TextView) findViewById(R.id.qbank_answer_paper_name_tv)).setText(getIntent().getStringExtra(QBANK_PAPER_NAME));
        mPager = (ViewPager) findViewById(R.id.qbank_answer_vp);
        mSideslip = findViewById(R.id.qbank_answer_sideslip_fl);
        mHandInTv = (TextView) findViewById(R.id.qbank_answer_handin_tv);
        mPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                QbankAnswerFragment fragment = new QbankAnswerFragment();
                fragment.setArguments(arguments(mTitles.get(position)));
                return fragment;
            }

            @Override
            public int getCount() {
                return mTitles.size();
            }

            // Without POSITION_NONE, notifyDataSetChanged would keep the existing fragments, which
            // still hold the old state's arguments.
            @Override
            public int getItemPosition(@NonNull Object object) {
                // The pages are made anew when the paper turns to its analysis.
                return PagerAdapter.POSITION_NONE;
            }
        });
        findViewById(R.id.qbank_answer_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHandInTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handIn();
            }
        });
        // The first load keeps the intent's state. For example, opened with state 4, the paper
        // shows no hand-in button and every slide page is an analysis.
        load(ApiClient.getService().getPaperTitles(TimeFormatter.getTime(), body()), mPaperState);
    }

    /**
     * Built fresh for each request from VersionInfo's current SKU and subject and the paper
     * number; handIn adds d to its own copy.
     */
    private HashMap<String, Object> body() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("a", LoginManager.getQbankInfo().getSkuCode());
        map.put("b", LoginManager.getQbankInfo().getSubjectCode());
        map.put("c", mPaperId);
        return map;
    }

    /**
     * Every page gets its Title, serialized into the Bundle, plus the paper's state, mode and
     * source as they are when this runs.
     */
    private Bundle arguments(Title title) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(QBANK_TITLE, title);
        arguments.putInt(QBANK_PAPER_STATE, mPaperState);
        arguments.putInt(QBANK_PAPER_MODE, mPaperMode);
        arguments.putInt(QBANK_PAPER_SOURCE, mPaperSource);
        return arguments;
    }

    /**
     * Shows the questions that the server answers, from the first page, in the paper state given; an empty
     * answer is a failure and changes nothing.
     */
    private void load(Observable<BaseModle<ASList<Title>>> call, final int paperState) {
        showProgressDialog();
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseModle<ASList<Title>>>bindToLifecycle())
                .subscribe(new Consumer<BaseModle<ASList<Title>>>() {
                    @Override
                    public void accept(BaseModle<ASList<Title>> model) {
                        dismissProgressDialog();
                        // A non-zero state, a missing data object or a missing "as" list all count
                        // as failure. The toast shows and mPaperState, mTitles and the pages stay
                        // as they were.
                        if (model.getState() != 0 || model.getData() == null || model.getData().getAs() == null) {
                            showToast(getString(R.string.qbank_no_network));
                            return;
                        }
                        // The new state is taken only now, so a hand-in's 100 applies only once
                        // the server has answered.
                        mPaperState = paperState;
                        mTitles.clear();
                        mTitles.addAll(model.getData().getAs());
                        // Hand-in is offered only in states 0 and 2. For example, after a
                        // successful hand-in the state is 100 and the button is gone.
                        mHandInTv.setVisibility(mPaperState == 0 || mPaperState == 2 ? View.VISIBLE : View.GONE);
                        hideSideslip();
                        // Since getItemPosition returns POSITION_NONE, this rebuilds every page,
                        // so each one gets the new state through arguments().
                        mPager.getAdapter().notifyDataSetChanged();
                        mPager.setCurrentItem(0, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        dismissProgressDialog();
                        showToast(getString(R.string.qbank_no_network));
                    }
                });
    }

    /** Sends the user's answers; the server answers the paper marked, which is then shown as its analysis. */
    private void handIn() {
        // d carries the mTitles list, which Gson writes into the request body.
        HashMap<String, Object> map = body();
        map.put("d", mTitles);
        // 100 becomes the state only on a good answer. For example, a network failure leaves the
        // paper in state 0 with the hand-in button still shown.
        load(ApiClient.getService().submitPaper(TimeFormatter.getTime(), map), 100);
    }

    public int getCurrentPage() {
        return mPager.getCurrentItem();
    }

    /** Moves on from the page that was answered, if there is one after it. */
    public void nextPage(int from) {
        // On the last page nothing happens. For example, with 10 questions nextPage(9) stays put,
        // while nextPage(3) scrolls to page 4.
        if (from + 1 < mTitles.size()) {
            mPager.setCurrentItem(from + 1);
        }
    }

    /** Opens the current question's slide page, if it has one in this state. */
    public void showSideslip() {
        if (mTitles.isEmpty()) {
            return;
        }
        Title title = mTitles.get(getCurrentPage());
        Fragment page = null;
        // In states 4 and 100 every question gets an analysis slide, the material one for template
        // 4. In other states, template 9 gets the free-text answer page and a question with
        // paragraph options gets the matching page. For example, a state 0 question that is
        // neither gets no slide page.
        if (mPaperState == 4 || mPaperState == 100) {
            page = title.getTitleTemplate() == 4 ? new QbankSlideMaterialAnalyzeFragment() : new QbankSlideAnalyzeFragment();
        } else if (title.getTitleTemplate() == 9) {
            page = new QbankSlideJianDaAnswerFragment();
        } else if (title.getParagraphOptions() != null && !title.getParagraphOptions().isEmpty()) {
            page = new QbankSlideMatchingAnswerFragment();
        }
        // This question has no slide page in this state, so pulling up does nothing.
        if (page == null) {
            return;
        }
        page.setArguments(arguments(title));
        // commitNow places the page before the container is shown, and replace drops any slide
        // page already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.qbank_answer_sideslip_fl, page).commitNow();
        mSideslip.setVisibility(View.VISIBLE);
    }

    private void hideSideslip() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.qbank_answer_sideslip_fl);
        if (page != null) {
            // Removing the fragment, not only hiding the container, makes the next showSideslip
            // build a fresh page with the current arguments.
            getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        }
        mSideslip.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open slide page; only a second Back leaves the screen.
        if (mSideslip.getVisibility() == View.VISIBLE) {
            hideSideslip();
            return;
        }
        super.onBackPressed();
    }
}
