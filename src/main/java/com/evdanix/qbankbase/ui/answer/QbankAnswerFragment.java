/*
 * Displays a single question inside an answer activity: a header, a body that can hold fill-in
 * blanks, selectable options, and an analysis panel with video and voice playback. onCreateView
 * binds the views, registers listeners, then creates an AnswerPresenter and hands it the
 * arguments; the presenter fills the screen through the AnswerView setters. User answers come back
 * from the option layout for templates 1, 2, 3 and 10, or from the fill-in body for templates 7
 * and 8, and are saved through the presenter. Templates 1 and 3 move to the next page after half a
 * second. Dragging up past the bottom of the scroll view opens the activity's side sheet, and
 * analysis audio is stopped whenever the page pauses or stops being the visible one.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.core.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.CCVideoXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.utils.ParamUtils;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.ui.answer.contract.AnswerContract;
import com.evdanix.qbankbase.ui.answer.presenter.AnswerPresenter;
import com.evdanix.qbankbase.ui.base.QbankBaseFragment;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.QbankSelectLayout;
import com.evdanix.qbankbase.view.analyze.HintPopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.titleview.QbankTiTitleDesTextView;
import com.evdanix.qbankbase.view.titleview.QbankTitleBodyTextView;
import com.evdanix.qbankbase.view.titleview.tiankong.TianKongTextView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the presenter's view and also as the listener for the option layout, the analysis panel
 * and the fill-in body, so all user input reaches the presenter through this one object.
 */
public class QbankAnswerFragment extends QbankBaseFragment implements AnswerContract.AnswerView, QbankSelectLayout.AnswerFinalListener, QBankAnalyzeView.AnalyzeEventCallback<Title.Point>, TianKongTextView.UserAnswerChangeListener {

    private QbankTiTitleDesTextView mQbankAnswerTitledesQtv;

    private QbankTitleBodyTextView mQbankAnswerTitleBodyTdv;

    private QbankSelectLayout mQbankAnswerSelectQsl;

    private QBankAnalyzeView<Title.Point> mQbankAnswerAnalyzeQav;
    private TextView mQbankAnswerWatchAnalyzeBtn;
    private TextView mQbankAnswerQuestionTv;
    private NestedScrollView mQbankAnswerSv;

    private PopupWindow mHintPop;
    private Disposable mVideoDisposable;
    private AnswerContract.AnswerPresenterContract mPresenter;

    private View view;

    /**
     * Set on each move event to whether the scroll content's bottom edge is within the visible
     * area.
     */
    private boolean isScrollBottom = false;

    /**
     * Raw screen Y where the finger was when the bottom was first reached; -1 means no anchor is
     * set.
     */
    private float startY = -1;
    /**
     * How far, in raw pixels, the finger must travel upward from the anchor before the side sheet
     * opens.
     */
    private float maxOverScroll = 200;

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables scrolling, which the touch listener turns off just before it opens the side
        // sheet.
        mQbankAnswerSv.setEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        stopVoice();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending video lookup so its callbacks cannot start an activity or show a toast
        // after the view is gone. The dialog is closed here because, once disposed, onNext,
        // onError and onComplete no longer run.
        if (mVideoDisposable != null && !mVideoDisposable.isDisposed()) {
            mVideoDisposable.dispose();
            dismissProgressDialog();
        }
        super.onDestroyView();
    }

    private void stopVoice() {
        // Stops the shared player only when it is playing this title's audio analysis, so audio
        // started by another page keeps playing. The null check covers visibility changes that
        // arrive before onCreateView has created the presenter.
        if (mPresenter != null && AudioPlayer.getInstance().isPlaying(mPresenter.getCurrentTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            if (mQbankAnswerAnalyzeQav != null) {
                mQbankAnswerAnalyzeQav.stopVoiceAnimation();
                mQbankAnswerAnalyzeQav.hideVoiceLoading();
                mQbankAnswerAnalyzeQav.hideVoiceTime();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, its audio is stopped and it is scrolled back to the top, so it
        // opens at the start when shown again.
        if (!isVisibleToUser) {
            stopVoice();
            if (mQbankAnswerSv != null && mQbankAnswerSv.getScrollY() != 0) {
                mQbankAnswerSv.scrollTo(0, 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView must run before initListener, which dereferences every view field. The
        // presenter is created last and then loads the arguments, which triggers the view setters.
        view = inflater.inflate(R.layout.fragment_qbank_answer, container, false);
        initView();
        initListener();
        mPresenter = new AnswerPresenter(this);
        mPresenter.loadArguments(getArguments());
        return view;
    }

    public void initView() {
        mQbankAnswerTitledesQtv = (QbankTiTitleDesTextView) view.findViewById(R.id.qbank_answer_titledes_qtv);
        mQbankAnswerTitleBodyTdv = (QbankTitleBodyTextView) view.findViewById(R.id.qbank_answer_title_body_tdv);
        mQbankAnswerSelectQsl = (QbankSelectLayout) view.findViewById(R.id.qbank_answer_select_qsl);
        mQbankAnswerAnalyzeQav = (QBankAnalyzeView<Title.Point>) view.findViewById(R.id.qbank_answer_analyze_qav);
        mQbankAnswerWatchAnalyzeBtn = (TextView) view.findViewById(R.id.qbank_answer_watch_analyze_btn);
        mQbankAnswerQuestionTv = (TextView) view.findViewById(R.id.qbank_answer_question_tv);
        mQbankAnswerSv = (NestedScrollView) view.findViewById(R.id.qbank_answer_sv);
    }

    public void initListener() {
        // throttleFirst lets only the first click in each one-second window through, so a double
        // tap opens the analysis once.
        RxView.clicks(mQbankAnswerWatchAnalyzeBtn)
                .throttleFirst(1, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                mPresenter.onWatchAnalyzeClick();
            }
        });
        RxView.clicks(mQbankAnswerQuestionTv)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(@NonNull Object o) throws Exception {
                    }
                });
        mQbankAnswerSelectQsl.setAnswerFinalLister(this);
        mQbankAnswerTitleBodyTdv.setOnUserAnswerChangeListener(this);
        mQbankAnswerAnalyzeQav.setEventCallBack(this);
        mQbankAnswerSv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View contentView = mQbankAnswerSv.getChildAt(0);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Example: content 1500 px tall, viewport 800 px, scrollY 700 gives 1500
                        // <= 1500, so the bottom is reached.
                        if (contentView.getMeasuredHeight() <= v.getScrollY() + v.getHeight()) {
                            isScrollBottom = true;
                        } else {
                            isScrollBottom = false;
                        }
                        // The anchor is set only on the first move event at the bottom and is
                        // cleared as soon as the content leaves the bottom.
                        if (isScrollBottom && startY == -1) {
                            startY = event.getRawY();
                        } else if (!isScrollBottom) {
                            startY = -1;
                        }
                        // Example: anchor at rawY 900 and the finger now at 690 gives 210 > 200,
                        // so the side sheet opens. The state is then reset so the same drag does
                        // not fire twice.
                        if (startY != -1 && (startY - event.getRawY()) > maxOverScroll) {
                            if (mActivity instanceof QbankAnswerActivity) {
                                mQbankAnswerSv.setEnabled(false);
                                ((QbankAnswerActivity) mActivity).showSideslip();
                                isScrollBottom = false;
                                startY = -1;
                            }
                        }
                        break;
                }
                // Returning false leaves the event to the scroll view, so normal scrolling
                // continues alongside this check.
                return false;
            }
        });
    }

    @Override
    public void setTitleTemplate(String titleName, final String typeName) {
        mQbankAnswerTitledesQtv.setTitleAndDes(titleName, typeName);
    }

    @Override
    public void setTianKongTitleDes(String titleTitle, List<Title.Option> titleOptions, List<Title.Answer> titleAnswers, List<Title.Answer> userAnswer, int mPaperState, boolean mIsPractice) {
        // The body view receives ListUtils.copyOf(userAnswer) rather than the presenter's list
        // itself.
        mQbankAnswerTitleBodyTdv.setTianKongData(titleTitle, titleOptions, titleAnswers, ListUtils.copyOf(userAnswer), mPaperState, mIsPractice);
    }

    @Override
    public void setTitleDes(String titleBody) {
        mQbankAnswerTitleBodyTdv.setTitleBody(titleBody);
    }


    @Override
    public void setQuestionBtnVisibility(int visibility) {
        mQbankAnswerQuestionTv.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeBtnVisibility(int visibility) {
        mQbankAnswerWatchAnalyzeBtn.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeVisibility(int visibility) {
        mQbankAnswerAnalyzeQav.setVisibility(visibility);
    }

    @Override
    public void setAnalyzeData(Title title, int titleState, int mPaperState, int mPaperMode) {
        // The paper source comes from the presenter rather than from the parameters.
        mQbankAnswerAnalyzeQav.bindData(title, mPaperState, mPaperMode, mPresenter.getPaperSource(), false);
    }

    public void setWatchAnalyzeBtnVisibility(int visibility) {
        mQbankAnswerWatchAnalyzeBtn.setVisibility(visibility);
    }

    @Override
    public void setSelectUserOptions(List<Title.Answer> userAnswer) {
        mQbankAnswerSelectQsl.setUserAnswers((ArrayList<Title.Answer>) ListUtils.copyOf(userAnswer));
    }

    @Override
    public void setSelectOptions(List<Title.Option> options, int mPaperMode, boolean mIsPractice) {
        // The cast requires the presenter to pass an ArrayList at runtime.
        mQbankAnswerSelectQsl.setOptions((ArrayList<Title.Option>) options, mPaperMode, mIsPractice);
    }

    @Override
    public void setSelectOptionsClickable(boolean clickable) {
        mQbankAnswerSelectQsl.setClickable(clickable);
    }

    public void goQuestion(Title title) {

    }

    @Override
    public void hideAll() {
        if (view != null) {
            // Hides the whole inflated layout; before onCreateView has run, the call does nothing.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void getAnsersFinal(ArrayList<Title.Answer> list) {
        // Only option-based templates are saved here; templates 7 and 8 arrive through
        // onUserAnswerChange instead.
        if (mPresenter.getCurrentTitle().getTitleTemplate() == 1
                || mPresenter.getCurrentTitle().getTitleTemplate() == 2
                || mPresenter.getCurrentTitle().getTitleTemplate() == 3
                || mPresenter.getCurrentTitle().getTitleTemplate() == 10) {
            mPresenter.saveUserAnswers(ListUtils.copyOf(list));
            if ((mPresenter.getCurrentTitle().getTitleTemplate() == 1
                    || mPresenter.getCurrentTitle().getTitleTemplate() == 3)
                    && mActivity instanceof QbankAnswerActivity) {
                // The page index is read when the answer is given, not when the timer fires, so
                // nextPage receives the page the user answered on.
                final int toWhere = ((QbankAnswerActivity) mActivity).getCurrentPage();
                // bindToLifecycle drops the delayed page change if the fragment's lifecycle ends
                // within the 500 ms.
                Observable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(this.<Long>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(@NonNull Object o) throws Exception {
                                ((QbankAnswerActivity) mActivity).nextPage(toWhere);
                            }
                        });
            }
        }
    }

    @Override
    public void onUserAnswerChange(List<Title.Answer> answers) {
        // Only templates 7 and 8 take answers from the fill-in body; other templates ignore these
        // callbacks.
        if (mPresenter.getCurrentTitle().getTitleTemplate() == 7
                || mPresenter.getCurrentTitle().getTitleTemplate() == 8) {
            mPresenter.saveUserAnswers(ListUtils.copyOf(answers));
        }
    }

    @Override
    public void onClickVideo() {
        showProgressDialog();
        String titleVideoAnalyze = mPresenter.getCurrentTitle().getTitleVideoAnalyze();
        // The request path is "api/mobile?" followed by the query that ParamUtils builds from the
        // title's video analysis value.
        ApiClient.getService().get("api/mobile?" + ParamUtils.buildQuery(titleVideoAnalyze))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CCVideoDataXml>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Stored so that onDestroyView can cancel the request.
                        mVideoDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull CCVideoDataXml ccVideoDataXml) {
                        dismissProgressDialog();
                        // A null result, a null list or an empty list all show the failure toast.
                        // Otherwise the first entry's copy value becomes the playback URL.
                        if (ccVideoDataXml == null
                                || ccVideoDataXml.getList() == null
                                || ccVideoDataXml.getList().size() <= 0) {
                            showToast(getString(R.string.qbank_answer_analyze_video_fail));
                        } else {
                            Intent intent = new Intent(mContext, QbankVideoActivity.class);
                            intent.putExtra("onLineUrl", ((CCVideoXml) ccVideoDataXml.getList().get(0)).getCopy());
                            // The paper mode and state are passed along so the video screen gets
                            // the same context as this page.
                            intent.putExtra("QBANK_PAPER_MODE", mPresenter.getPaperMode());
                            intent.putExtra("QBANK_PAPER_STATE", mPresenter.getPaperState());
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dismissProgressDialog();
                        showToast(getString(R.string.qbank_no_network));
                    }

                    @Override
                    public void onComplete() {
                        // The dialog is also closed on completion, so it is dismissed even when
                        // the stream ends without emitting a result.
                        dismissProgressDialog();
                    }
                });


    }

    @Override
    public void onClickVoice() {
        // Acts as a toggle: if the player is already on this title's audio it stops; otherwise
        // playback of that audio starts.
        if (AudioPlayer.getInstance().isCurrent(mPresenter.getCurrentTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().stop();
            mQbankAnswerAnalyzeQav.stopVoiceAnimation();
        } else {
            AudioPlayer.getInstance().play(mPresenter.getCurrentTitle().getTitleAudioAnalyze(), new AudioPlayer.ProgressListener() {
                        @Override
                        public void onProgress(int progress, int max) {
                            mQbankAnswerAnalyzeQav.showVoiceTime();
                            // Reads the duration stored in the view's tag by onPrepared, so
                            // progress updates depend on onPrepared having run first with
                            // isLoading false.
                            int total = (Integer) mQbankAnswerAnalyzeQav.getTag();
                            mQbankAnswerAnalyzeQav.setVoiceTime(TimeFormatter.formatTime(Long.valueOf(total), max));
                        }
                    },
                    new AudioPlayer.PreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp, boolean isLoading) {
                            // While the audio is still loading, only the loading indicator shows.
                            // Once it is ready, the indicator is replaced by the animation and the
                            // duration is saved for the progress callback.
                            if (isLoading) {
                                mQbankAnswerAnalyzeQav.showVoiceLoading();
                            } else {
                                mQbankAnswerAnalyzeQav.hideVoiceLoading();
                                mQbankAnswerAnalyzeQav.startVoiceAnimation();
                                mQbankAnswerAnalyzeQav.setTag(mp.getDuration());
                            }
                        }
                    },
                    new AudioPlayer.CompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On normal completion the animation and time label are cleared; the
                            // loading indicator was already hidden in onPrepared.
                            mQbankAnswerAnalyzeQav.stopVoiceAnimation();
                            mQbankAnswerAnalyzeQav.hideVoiceTime();
                        }
                    },
                    new AudioPlayer.ErrorListener() {
                        @Override
                        public void onError(MediaPlayer mp, int what, int extra) {
                            // On failure all three indicators are reset, since the error can
                            // arrive while loading or during playback.
                            mQbankAnswerAnalyzeQav.stopVoiceAnimation();
                            mQbankAnswerAnalyzeQav.hideVoiceTime();
                            mQbankAnswerAnalyzeQav.hideVoiceLoading();
                            showToast(getString(R.string.qbank_no_network));
                        }
                    });
        }
    }

    @Override
    public void onClickPoint(Title.Point point) {

    }

    @Override
    public void onClickHint() {
        // The hint window is created on the first tap and the same instance is reused afterwards.
        if (mHintPop == null) {
            mHintPop = new HintPopupWindow(mActivity);
        }
        final PopupWindow popupWindow = mHintPop;
        View parent = mActivity.getWindow().getDecorView();
        if (popupWindow instanceof PopupWindow) {
            // The hint is shown centred on the activity's decor view with no offset.
            VdsAgent.showAtLocation(popupWindow, parent, Gravity.CENTER, 0, 0);
        } else {
            popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onEvaluationChecked(int value) {
        // Writes the chosen evaluation straight onto the presenter's current title as its state.
        mPresenter.getCurrentTitle().setTitleState(value);
    }

    @Override
    public void onUserScore(double score) {
        // Scores reported while this page is not the visible one are ignored, so only the page the
        // user is looking at records a score.
        if (getUserVisibleHint()) {
            mPresenter.saveScore(score);
        }
    }

}
