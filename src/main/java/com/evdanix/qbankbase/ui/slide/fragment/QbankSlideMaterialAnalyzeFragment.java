/*
 * Shows the answer analysis for each sub-question of a material question in an expandable list,
 * with one group per Title and a single child row holding a QBankAnalyzeView for that Title.
 * Expanding a group collapses the others. Collapsing a group, pausing the fragment or hiding it
 * from the user stops the shared AudioPlayer singleton. The child view's callbacks write the
 * evaluation and score back into the Title objects. They also fetch video data through ApiClient
 * to open QbankVideoActivity, and play the audio analysis, showing progress against a duration
 * kept in the view's tag. Pending video requests live in one CompositeDisposable that is cleared
 * when the view is destroyed.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.CCVideoDataXml;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.net.ApiClient;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.ParamUtils;
import com.evdanix.qbankbase.utils.TimeFormatter;
import com.evdanix.qbankbase.ui.playvideo.QbankVideoActivity;
import com.evdanix.qbankbase.view.analyze.HintPopupWindow;
import com.evdanix.qbankbase.view.analyze.QBankAnalyzeView;
import com.growingio.android.sdk.agent.VdsAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class QbankSlideMaterialAnalyzeFragment extends QbankSlideBaseFragment {
    private ExpandableListView mMaterialAnalyzeElv;
    private View mView;
    private PopupWindow mHintPop;
    /**
     * Collects every video lookup started from a child row, so the lookups can all be cancelled
     * together when the view goes away.
     */
    private final CompositeDisposable mVideoDisposables = new CompositeDisposable();

    @Override
    public void onPause() {
        super.onPause();
        // AudioPlayer is reached through getInstance, so its playback is not tied to this fragment
        // and would keep playing after the fragment leaves the screen unless stopped here.
        stopVoice();
    }

    @Override
    public void onDestroyView() {
        // clear() disposes the pending requests but keeps the container usable, which matters
        // because the field is final and a recreated view adds to the same instance.
        mVideoDisposables.clear();
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needed in a pager, where swiping to another page only flips this hint and does not pause
        // the fragment.
        if (!isVisibleToUser) stopVoice();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_slide_material_answer_analyze, null);
        mMaterialAnalyzeElv = (ExpandableListView) mView.findViewById(R.id.qbank_slide_material_analyze_elv);
        initView();
        return mView;
    }

    private void initView() {
        // Requires getAnswerTitle() to be non-null; a null title list is tolerated by the adapter
        // and yields no groups.
        mMaterialAnalyzeElv.setAdapter(new MaterialAnalyzeAdapter(getAnswerTitle().getDataTitles(), mContext));
        mMaterialAnalyzeElv.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {  // 设置分组打开监听
            @Override
            public void onGroupExpand(int groupPosition) {
                // Collapsing the previously open group triggers the collapse listener, so its
                // audio stops when another group opens.
                closeOtherGroup(groupPosition); // 只展开一个Item
                mMaterialAnalyzeElv.setSelectedGroup(groupPosition);
            }
        });
        // Runs after the expand listener is set, so the first group opens through the same
        // close-others and select path as a user tap.
        mMaterialAnalyzeElv.expandGroup(0);
        // Registered after the initial expand, so it only reacts to later collapses.
        mMaterialAnalyzeElv.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int i) {
                stopVoice();
            }
        });
    }

    private void closeOtherGroup(int groupPosition) {
        // getCount() counts the list's flattened rows, group headers plus any visible child rows,
        // not just groups.
        for (int i = 0; i < mMaterialAnalyzeElv.getCount() - 1; i++) {// 如果选中的不等于当前第i个
            if (i != groupPosition) {
                mMaterialAnalyzeElv.collapseGroup(i);// 折叠其他的
            }
        }
    }

    private void stopVoice() {
        // Stops whatever the singleton is playing, whichever question started it.
        AudioPlayer.getInstance().stop();
    }

    /**
     * Each Title is a group, and its one child row shows that same Title's analysis, so getGroup
     * and getChild return the same object.
     */
    public class MaterialAnalyzeAdapter extends BaseExpandableListAdapter {
        private List<Title> titles;
        private Context context;

        public MaterialAnalyzeAdapter(List<Title> titles, Context context) {
            this.titles = titles;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            // A null list counts as empty, giving zero groups.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return titles.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Always 0, since every group has exactly one child.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_material_answer_header, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.qbank_material_answer_header_tv);
                holder.expandIconView = (ImageView) convertView.findViewById(R.id.qbank_material_answer_exp_iv);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }

            // The addition runs before the string concatenation, so group 0 with type name "X"
            // reads "1、X".
            holder.titleView.setText(groupPosition + 1 + "、" + titles.get(groupPosition).getTitleTypeName());
            // The drawable names follow the action a tap would take: expanded rows show "close",
            // collapsed rows show "open".
            if (isExpanded) {
                holder.expandIconView.setImageResource(R.drawable.qbank_material_list_close);
            } else {
                holder.expandIconView.setImageResource(R.drawable.qbank_material_list_open);
            }
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_slide_material_answer_analyze_item, parent, false);
                holder.analyzeView = (QBankAnalyzeView<Title.Point>) convertView.findViewById(R.id.qbank_slide_material_analyze_item_qav);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            //更新analyzeView
            holder.analyzeView.setEventCallBack(null);  // 先清除以前设置的事件回调
            // Recycled rows may still show another group's voice state, so the indicators are
            // reset before binding. The callback is cleared first so the old one, bound to the
            // previous groupPosition, cannot fire during bindData.
            holder.analyzeView.hideVoiceTime();
            holder.analyzeView.stopVoiceAnimation();
            holder.analyzeView.hideVoiceLoading();
            holder.analyzeView.bindData(titles.get(groupPosition), getPaperState(), getPaperMode(), getPaperSource(), true);

            final ChildViewHolder finalHolder = holder;
            holder.analyzeView.setEventCallBack(new QBankAnalyzeView.AnalyzeEventCallback<Title.Point>() {
                @Override
                public void onEvaluationChecked(int evaluation) {
                    // Stored on the Title so the choice survives the row being recycled and
                    // rebound.
                    titles.get(groupPosition).setTitleState(evaluation);
                }

                @Override
                public void onClickVideo() {
                    // The dialog is dismissed on success, error and completion, and again in
                    // onDestroyView if the request is cancelled.
                    showProgressDialog();
                    // The query comes from the title's video-analysis parameters; the request runs
                    // on the io scheduler and delivers on the main thread.
                    mVideoDisposables.add(ApiClient.getService().get("api/mobile?" + ParamUtils.buildQuery(titles.get(groupPosition).getTitleVideoAnalyze()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CCVideoDataXml>() {
                        @Override
                        public void accept(@NonNull CCVideoDataXml ccVideoDataXml) throws Exception {
                            dismissProgressDialog();
                            Intent intent = new Intent(context, QbankVideoActivity.class);
                            // Uses the first entry's copy URL. With an empty list, get(0) throws
                            // inside the success consumer, and RxJava routes that to the error
                            // consumer, which only dismisses the dialog.
                            intent.putExtra("onLineUrl", ccVideoDataXml.getList().get(0).getCopy());
                            startActivity(intent);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(@NonNull Throwable throwable) throws Exception {
                            dismissProgressDialog();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dismissProgressDialog();
                        }
                    }));
                }

                @Override
                public void onClickVoice() {
                    // Acts as a toggle: tapping while this title's audio plays stops it, otherwise
                    // playback of this title's audio starts.
                    if (AudioPlayer.getInstance().isPlaying(titles.get(groupPosition).getTitleAudioAnalyze())) {
                        //正在播放当前的语音，那么暂停播放
                        AudioPlayer.getInstance().stop();
                        finalHolder.analyzeView.stopVoiceAnimation();
                        finalHolder.analyzeView.hideVoiceTime();
                    } else {
                        //开始播放该题的解析语音
                        AudioPlayer.getInstance().play(titles.get(groupPosition).getTitleAudioAnalyze(), new AudioPlayer.ProgressListener() {
                            @Override
                            public void onProgress(int currentPosition, int duration) {
                                finalHolder.analyzeView.showVoiceTime();
                                // Reads the duration that onPrepared stored in the view's tag, so
                                // it depends on preparation having completed first.
                                int totalTime = (Integer) finalHolder.analyzeView.getTag();
                                finalHolder.analyzeView.setVoiceTime(TimeFormatter.formatTime(Long.valueOf(totalTime), duration));
                            }
                        }, new AudioPlayer.PreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp, boolean hasError) {
                                // A preparation error leaves the loading indicator visible instead
                                // of starting the animation.
                                if (hasError) {
                                    finalHolder.analyzeView.showVoiceLoading();
                                } else {
                                    finalHolder.analyzeView.startVoiceAnimation();
                                    finalHolder.analyzeView.hideVoiceLoading();
                                    // The media duration is kept in the view's tag for the
                                    // progress callback to read.
                                    finalHolder.analyzeView.setTag(mp.getDuration());
                                }
                            }
                        }, new AudioPlayer.CompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                finalHolder.analyzeView.hideVoiceLoading();
                                finalHolder.analyzeView.stopVoiceAnimation();
                                finalHolder.analyzeView.hideVoiceTime();
                            }
                        }, new AudioPlayer.ErrorListener() {
                            @Override
                            public void onError(MediaPlayer mp, int what, int extra) {
                                // Resets all voice indicators and reports the failure as a network
                                // problem.
                                finalHolder.analyzeView.hideVoiceLoading();
                                finalHolder.analyzeView.stopVoiceAnimation();
                                finalHolder.analyzeView.hideVoiceTime();
                                showToast(getString(R.string.qbank_no_network));
                            }
                        });
                    }
                }

                @Override
                public void onClickPoint(Title.Point point) {
                }

                @Override
                public void onUserScore(double score) {
                    // Like the evaluation, the score is written back to the Title so it persists
                    // across rebinds.
                    titles.get(groupPosition).setUserScore(score);
                }

                @Override
                public void onClickHint() {
                    // Created once on the first hint tap and reused afterwards.
                    if (mHintPop == null) {
                        mHintPop = new HintPopupWindow(mActivity);
                    }
                    // Shown through VdsAgent at the center of the activity's decor view.
                    VdsAgent.showAtLocation(mHintPop, mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
            });
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Child rows cannot be selected; interaction goes through the analyze view's own
            // callbacks.
            return false;
        }

        /**
         * Cached on the header view via setTag so recycled headers skip the findViewById lookups.
         */
        class HeaderViewHolder {
            public TextView titleView;
            public ImageView expandIconView;
        }

        /**
         * Holds the analyze view so a recycled child row can be rebound without looking it up
         * again.
         */
        class ChildViewHolder {
            public QBankAnalyzeView<Title.Point> analyzeView;
        }
    }
}
