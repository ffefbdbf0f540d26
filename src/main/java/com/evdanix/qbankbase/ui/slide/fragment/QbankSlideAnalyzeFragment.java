/*
 * Shows the analysis page for one question in a slide pager and handles its actions: recording a
 * score, playing the analysis audio, opening the analysis video, showing a hint popup, and two
 * optional buttons for a question dialog or a collect list. Every action works on getNowTitle(),
 * which for template 4 is the sub-question at mMaterialTitleIndex and otherwise the answer title
 * itself. That index is restored in onCreateView, saved in onSaveInstanceState and changed by an
 * EventBus message, which then rebinds the view. Audio goes through the shared AudioPlayer and is
 * paused when the page is hidden, and the pending video request is disposed with the view.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.base.utils.SharedPrefUtils;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.bean.event.EventMsg;
import com.evdanix.qbankbase.api.LoginManager;
import com.evdanix.qbankbase.util.CollectManager;
import com.evdanix.qbankbase.utils.FeatureFlag;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.utils.ParamUtils;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.analyze.HintPopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.evdanix.qbankbase.view.QuestionDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

import util.DensityUtils;

public class QbankSlideAnalyzeFragment extends QbankSlideBaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which the sub-question index survives recreation.
     */
    public static String TITLE_INDEX_SAVE_KEY = "TITLE_INDEX_SAVE_KEY";
    private TextView mQuestionBtn;
    private SimpleDraweeView mLiaoYiLiaoSdv;
    private View mView;
    private QBankAnalyzeView<Title.Point> mAnalyzeView;
    /**
     * Created on the first hint tap and reused afterwards.
     */
    private PopupWindow mHintPop;
    /**
     * Index into getDataTitles() of a template 4 question; other templates do not read it.
     */
    private int mMaterialTitleIndex = 0;
    /**
     * Pending video-address request, kept so onDestroyView can cancel it.
     */
    private Disposable mVideoDisposable;

    @Override
    public void onStart() {
        super.onStart();
        if (getAnswerTitle().getTitleTemplate() == 4) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback of this page's analysis audio must not go on once the page is paused.
        stopVoicePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getAnswerTitle().getTitleTemplate() == 4) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing stops all three subscriber callbacks, including the ones that hide the
        // progress dialog, so the dialog is dismissed here instead.
        if (mVideoDisposable != null && !mVideoDisposable.isDisposed()) {
            mVideoDisposable.dispose();
            dismissProgressDialog();
        }
        super.onDestroyView();
    }

    private void stopVoicePlayer() {
        // Pauses only when the shared player is playing this title's analysis audio, so audio
        // started by another page keeps going.
        if (AudioPlayer.getInstance().isPlaying(getNowTitle().getTitleAudioAnalyze())) {
            AudioPlayer.getInstance().pause();
        }
    }


    private Title getNowTitle() {
        // Template 4 questions hold several sub-questions; with index 2 this returns
        // getDataTitles().get(2), and an index outside that list throws.
        return getAnswerTitle().getTitleTemplate() == 4 ? getAnswerTitle().getDataTitles().get(mMaterialTitleIndex) : getAnswerTitle();

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the page in a pager does not pause the fragment, so audio is also paused here.
        if (!isVisibleToUser) {
            stopVoicePlayer();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The index must be restored before initData, which binds getNowTitle().
        if (savedInstanceState != null) {
            this.mMaterialTitleIndex = savedInstanceState.getInt(TITLE_INDEX_SAVE_KEY, 0);
        }

        mView = inflater.inflate(R.layout.fragment_slide_analyze, null);
        mAnalyzeView = (QBankAnalyzeView<Title.Point>) mView.findViewById(R.id.qbank_slide_analyze_qav);
        mQuestionBtn = (TextView) mView.findViewById(R.id.qbank_slide_question_tv);
        mLiaoYiLiaoSdv = (SimpleDraweeView) mView.findViewById(R.id.qbank_slide_liaoyiliao_sdv);
        initView();
        initData();
        return mView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a Serializable Integer; getInt in onCreateView still reads it back as an int.
        outState.putSerializable(TITLE_INDEX_SAVE_KEY, mMaterialTitleIndex);
    }

    private void initView() {
        initTemplateView();
        initPaperStateView();
        initPaperModeView();


        // All callbacks act on getNowTitle(), so after a template 4 index change they follow the
        // new sub-question.
        mAnalyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeEventCallback() {

            @Override
            public void onUserScore(double score) {
                // Scores are recorded only in paper state 4; in other states the callback changes
                // nothing.
                if (getPaperState() == 4) {
                    if (score == -9999) {//如果返回-9999 说没有点击状态
                        // The sentinel -9999 records state 2 with score 0; any other value records
                        // state -100 with that score, e.g. 3.5 gives state -100 and score 3.5.
                        getNowTitle().setTitleState(2);
                        getNowTitle().setUserScore(0);
                    } else {
                        getNowTitle().setTitleState(-100);
                        getNowTitle().setUserScore(score);
                    }
                }
            }

            @Override
            public void onEvaluationChecked(int titleState) {
                getNowTitle().setTitleState(titleState);
            }

            @Override
            public void onClickPoint(Object obj) {
                Title.Point point = (Title.Point) obj;
                handlePoint(point);
            }

            public void handlePoint(Title.Point point) {
            }

            @Override
            public void onClickVideo() {
                showProgressDialog();
                // The title's video-analysis data becomes the query string of the api/mobile
                // request; the call runs on the io scheduler and its result is handled on the main
                // thread.
                mVideoDisposable = ApiClient.getService().get("api/mobile?" + ParamUtils.buildQuery(getNowTitle().getTitleVideoAnalyze())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                                       @Override
                                       public void accept(@NonNull Object o) throws Exception {
                                           handleVideo((CCVideoDataXml) o);
                                       }

                                       public void handleVideo(@NonNull CCVideoDataXml o) throws Exception {
                                           dismissProgressDialog();
                                           // Only the first entry of a non-empty list is used: its
                                           // getCopy() value becomes the player's onLineUrl, and
                                           // the paper mode and state are passed along.
                                           if (o != null && o.getList() != null && o.getList().size() > 0) {
                                               Intent intent = new Intent(mContext, QbankVideoActivity.class);
                                               intent.putExtra("onLineUrl", o.getList().get(0).getCopy());
                                               intent.putExtra("QBANK_PAPER_MODE", getPaperMode());
                                               intent.putExtra("QBANK_PAPER_STATE", getPaperState());
                                               // This title's analysis audio is paused and any
                                               // other audio stopped, so nothing plays under the
                                               // video.
                                               if (AudioPlayer.getInstance().isPlaying(getNowTitle().getTitleAudioAnalyze())) {
                                                   AudioPlayer.getInstance().pause();
                                               } else {
                                                   AudioPlayer.getInstance().stop();
                                               }
                                               startActivity(intent);
                                           } else {
                                               // A null result or an empty list shows a failure
                                               // toast instead of opening the player.
                                               showToast(getString(R.string.qbank_answer_analyze_video_fail));
                                           }
                                       }
                                   }, new Consumer<Object>() {
                                       @Override
                                       public void accept(@NonNull Object throwable) throws Exception {
                                           handleError((Throwable) throwable);
                                       }

                                       public void handleError(@NonNull Throwable throwable) throws Exception {
                                           // Any error, whatever its cause, shows the no-network
                                           // toast.
                                           dismissProgressDialog();
                                           showToast(getString(R.string.qbank_no_network));
                                       }
                                   }, new Action() {
                                       @Override
                                       public void run() throws Exception {
                                           dismissProgressDialog();
                                       }
                                   }
                        );

            }

            @Override
            public void onClickVoice() {
                // Tapping while this title's audio is current acts as a stop toggle and resets the
                // voice UI.
                if (AudioPlayer.getInstance().isCurrent(getNowTitle().getTitleAudioAnalyze())) {
                    AudioPlayer.getInstance().stop();
                    mAnalyzeView.stopVoiceAnimation();
                    mAnalyzeView.hideVoiceTime();
                } else {
                    // The listeners drive the view: a loading indicator while preparing, animation
                    // and stored duration once prepared, elapsed time on progress, and a reset on
                    // completion or error.
                    AudioPlayer.getInstance().play(getNowTitle().getTitleAudioAnalyze(),
                            new AudioPlayer.ProgressListener() {
                                @Override
                                public void onProgress(int currentPosition, int duration) {
                                    mAnalyzeView.showVoiceTime();
                                    // Reads the value onPrepared stored with setTag (the media
                                    // duration), so the time display depends on onPrepared having
                                    // run first.
                                    long playedTime = (Integer) mAnalyzeView.getTag();
                                    mAnalyzeView.setVoiceTime(TimeFormatter.formatTime(playedTime, duration));
                                }
                            },
                            new AudioPlayer.PreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mediaPlayer, boolean isLoading) {
                                    if (isLoading) {
                                        mAnalyzeView.showVoiceLoading();
                                    } else {
                                        mAnalyzeView.startVoiceAnimation();
                                        mAnalyzeView.hideVoiceLoading();
                                        // The duration is kept in the view's tag for the progress
                                        // listener to read.
                                        mAnalyzeView.setTag(mediaPlayer.getDuration());
                                    }
                                }
                            }, new AudioPlayer.CompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mediaPlayer) {
                                    mAnalyzeView.stopVoiceAnimation();
                                    mAnalyzeView.hideVoiceTime();
                                }
                            }, new AudioPlayer.ErrorListener() {
                                @Override
                                public void onError(MediaPlayer mediaPlayer, int what, int extra) {
                                    mAnalyzeView.stopVoiceAnimation();
                                    mAnalyzeView.hideVoiceTime();
                                    mAnalyzeView.hideVoiceLoading();
                                    showToast(getString(R.string.qbank_no_network));
                                }
                            });
                }
            }

            @Override
            public void onClickHint() {

                // Kept in mHintPop, so later taps reopen the same popup.
                if (mHintPop == null) {
                    mHintPop = new HintPopupWindow(mContext);
                }
                PopupWindow pop = mHintPop;
                View parent = mActivity.getWindow().getDecorView();
                // Centered over the whole window, shifted 50dp down from the center.
                int yOff = DensityUtils.dp2px(mContext, 50);
                if (pop instanceof PopupWindow) {
                    // The display goes through the GrowingIO agent's showAtLocation wrapper.
                    VdsAgent.showAtLocation((PopupWindow) pop, parent, Gravity.CENTER, 0, yOff);
                } else {
                    pop.showAtLocation(parent, Gravity.CENTER, 0, yOff);
                }
            }
        });

        // One onClick handles both buttons, told apart by view id.
        mQuestionBtn.setOnClickListener(this);
        mLiaoYiLiaoSdv.setOnClickListener(this);
    }

    /**
     * Rebinds the view to the current title; called at creation and again whenever the template 4
     * index changes.
     */
    private void initData() {
        mAnalyzeView.bindData(getNowTitle(), getPaperState(), getPaperMode(), getPaperSource(), false);
    }


    private void initTemplateView() {


    }

    private void initPaperStateView() {
        // Paper source 12 decides only the collect button and other sources only the question
        // button; the button not handled keeps its layout visibility.
        if (getPaperSource() == 12) {
            if (getPaperState() == 100) {
                mLiaoYiLiaoSdv.setVisibility(View.VISIBLE);
            } else {
                mLiaoYiLiaoSdv.setVisibility(View.GONE);
            }
            // Even in state 100 the button hides when ListUtils reports a remaining count of 0 or
            // less.
            if(ListUtils.getRemainingCount() <=0) {
                mLiaoYiLiaoSdv.setVisibility(View.GONE);
            }

        } else {
            // Shown only when all three hold: state 100, the feature flag enabled, and a SKU code
            // other than 755.
            if (getPaperState() == 100 && FeatureFlag.IS_SHOW_QUESTION_BUTTON.isEnabled()&& LoginManager.getQbankInfo().getSkuCode() != 755) {
                mQuestionBtn.setVisibility(View.VISIBLE);
            } else {
                mQuestionBtn.setVisibility(View.GONE);
            }
        }
    }

    private void initPaperModeView() {

    }


    /**
     * Runs on the main thread because it rebinds views; events arrive only while registered, i.e.
     * for template 4 between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeCailiaoTitle(EventMsg<Integer> eventMsg) {
        if (eventMsg.eventCode == EventMsg.SLIDE_ANALYZE_MSG_CODE) {
            // The payload is the new sub-question index and is used unchecked, so it must lie
            // inside getDataTitles().
            mMaterialTitleIndex = eventMsg.obj;
            initData();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Analytics hooks bracket the handler; the exit trace runs after either branch.
        VdsAgent.onClick(this, view);
        NBSEventTraceEngine.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.qbank_slide_question_tv) {
            // Logs the questions event, then opens the dialog with the current title and the
            // parent title's description.
            MobclickAgent.onEvent(mContext, "qbank_answer_questions");
            QuestionDialog dialog = new QuestionDialog(mContext);
            dialog.show(QbankSlideAnalyzeFragment.this, getNowTitle(), getAnswerTitle().getTitleDes());
        } else if (id == R.id.qbank_slide_liaoyiliao_sdv) {
            // Opens the collect list with the topic id saved in preferences (0 if absent), the
            // current title id and whether that id is already collected.
            ListUtils.openCollect(mContext, SharedPrefUtils.getLong(mContext, "qbank-setting", "QBANK_TOPIC_ID", 0L), getNowTitle().getTitleId(), CollectManager.getInstance().isCollected(getNowTitle().getTitleId()));

        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
