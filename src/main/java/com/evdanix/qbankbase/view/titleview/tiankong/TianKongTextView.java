/*
 * Renders question text in which each "_____" placeholder is replaced by a clickable, underlined
 * answer span. setTianKongDataSet stores the options, right answers, user answers and flags, then
 * calls renderBlanks. renderBlanks rebuilds the whole text from titleBody on each call. Tapping a
 * blank before results are shown opens an option picker for type 8, or a TianKongDialogFragment
 * for type 7. The chosen answer is written into userAnswers at that blank's index, the text is
 * re-rendered, and UserAnswerChangeListener receives the list.
 */
package com.evdanix.qbankbase.view.titleview.tiankong;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdanix.utils.common.StringCountUtil;
import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.view.titleview.QbankTiTitleBodyTextViewBase;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tencent.mars.xlog.Log;

import util.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Description: 填空文本视图
 */

public class TianKongTextView extends QbankTiTitleBodyTextViewBase {

    /**
     * Passed as-is to AnswerOptionAdapter; the picked row's option description becomes the answer.
     */
    List<Title.Option> options;
    List<Title.Answer> rightAnswers;
    /**
     * Holds one entry per placeholder, mutated in place by both dialogs.
     */
    List<Title.Answer> userAnswers;
    CharSequence titleBody;
    /**
     * Count of placeholders found in titleBody; renderBlanks replaces exactly this many.
     */
    int tianKongCount;
    /**
     * Created on the first type-8 tap and reused afterwards.
     */
    OptionPickerDialog optionDialog;//(单选)
    AnswerOptionAdapter optionAdapter;//(单选)

    int titleType;//8单选 7填空

    /**
     * When true, blanks are coloured by correctness and taps do nothing.
     */
    boolean showResult = false;//是否显示结果

    /**
     * The span covers these spaces too, so the underline and tap area extend three characters past
     * each side of the answer.
     */
    final String padding = "   ";

    /**
     * Each occurrence marks one blank; blanks are numbered left to right from 0.
     */
    private static final String TIAN_KONG_KONG_TAG = "_____";

    public TianKongTextView(Context context) {
        super(context);
    }

    public TianKongTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TianKongTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 普通文本
     */
    public void setTitleBody(CharSequence text){
        // No spans or movement method are set, so nothing in this text is clickable.
        this.titleBody = text;
        setText(this.titleBody, BufferType.NORMAL);
    }

    /**
     * 带填空
     *
     * @param titleType 8单选 7填空
     */
    public void setTianKongDataSet(CharSequence titleBody,
                                   List<Title.Option> options,
                                   List<Title.Answer> rightAnswers,
                                   List<Title.Answer> userAnswers,
                                   int titleType,
                                   boolean showResult){

        // Only types 8 and 7 get blanks; any other type falls through to plain text.
        if(titleType == 8 || titleType == 7){
            int titleBodyContainsTianKongCount = StringCountUtil.countOccurrences(titleBody, TIAN_KONG_KONG_TAG);
            int rightAnswersCount = rightAnswers == null ? 0 : rightAnswers.size();
            // A mismatch is only logged; rendering still uses the placeholder count. renderBlanks
            // bounds-checks rightAnswers, so fewer right answers is tolerated.
            if(titleBodyContainsTianKongCount != rightAnswersCount){
                Log.e(TianKongTextView.class.getSimpleName(),
                        "setTianKongDataSet error : containsTIAN_KONG_KONG_TAGCount != rightAnswers.size() , titleBody ="+titleBody);
            }
            this.titleBody = titleBody;
            this.options = options;
            this.rightAnswers = rightAnswers;
            this.userAnswers = userAnswers;
            this.tianKongCount = titleBodyContainsTianKongCount;
            this.titleType = titleType;
            this.showResult = showResult;

            // An unusable list is replaced by fresh empty Answers, one per placeholder, so
            // renderBlanks can index every blank. For example, 3 blanks with 2 user answers gives
            // three new entries. The caller's list is then not the one later mutated or passed to
            // the listener.
            if(this.userAnswers == null
                    || userAnswers.size() == 0
                    || this.userAnswers.size() != this.tianKongCount ){
                Log.e(TianKongTextView.class.getSimpleName(),
                        "mUserAnswers == null || mUserAnswers.size() == 0 || mUserAnswers.size() != containsTIAN_KONG_KONG_TAGCount "
                                +"titleBody = "+titleBody);
                this.userAnswers = new ArrayList<>();
                for(int index =0 ; index< this.tianKongCount ; index++){
                    this.userAnswers.add(new Title.Answer());
                }
            }

            renderBlanks();
            // A colour of 0 is fully transparent, so tapping a span shows no highlight.
            this.setHighlightColor(0);
            // ClickableSpan.onClick is only delivered when a movement method such as
            // LinkMovementMethod is set.
            this.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else {
            setTitleBody(titleBody);
        }

    }


    public void setOnUserAnswerChangeListener(UserAnswerChangeListener answerChangeListener) {
        this.answerChangeListener = answerChangeListener;
    }

    /**
     * 用户选择了答案
     */
    public interface UserAnswerChangeListener{
        void onUserAnswerChange(List<Title.Answer> userAnswers);
    }

    UserAnswerChangeListener answerChangeListener;

    /**
     * 刷新填空文本
     */
    private void refreshText(){
        renderBlanks();
    }

    /**
     * 渲染填空的文字颜色以及添加下划线
     */
    private void renderBlanks(){

        // copyBody is a plain copy kept in step with the builder, so indexOf finds the next
        // placeholder at the same offset. For example, in "A_____B_____", answer "x" becomes "   x
        // " (7 chars replacing 5), so the second placeholder moves from 7 to 9 in both.
        String copyBody = titleBody.toString();
        // Built from the original CharSequence, so spans already in titleBody are kept.
        SpannableStringBuilder tianKongTitleBody = new SpannableStringBuilder(titleBody);
        for(int index = 0 ; index< tianKongCount ; index++){
            String userAnswer = userAnswers.get(index).getAnswer();
            SpannableString styledUserAnswerTemp = buildAnswerSpan(userAnswer, showResult);

            int answerColor;
            if(showResult){
                // A missing right answer at this index falls back to a new Answer, so the
                // comparison below does not go out of range.
                Title.Answer rightAnswer = rightAnswers != null && rightAnswers.size() -1 >= index ? rightAnswers.get(index)
                        : new Title.Answer();
                // Empty or unequal answers get group19 and exact string matches get group10. In
                // answer mode, empty blanks get group14 and filled ones group17.
                if(TextUtils.isEmpty(userAnswer) || !userAnswer.equals(rightAnswer.getAnswer())){
                    answerColor = getContext().getResources().getColor(R.color.qbank_daynight_group19);
                }else{
                    answerColor = getContext().getResources().getColor(R.color.qbank_daynight_group10);
                }
            }else{
                if(TextUtils.isEmpty(userAnswer)){
                    answerColor = getContext().getResources().getColor(R.color.qbank_daynight_group14);
                }else{
                    answerColor = getContext().getResources().getColor(R.color.qbank_daynight_group17);
                }
            }


            // The span covers the whole padded text. Its captured index tells the click which
            // userAnswers entry to change.
            styledUserAnswerTemp.setSpan(new AnswerSpan(index, getContext(), answerColor, new SpanClickListener() {
                @Override
                public void onSpanClick(int position) {
                    if(!showResult){
                        //已显示结果,不准点击
                        if(titleType == 8){//单选

                            if(optionDialog == null){
                                optionDialog = new OptionPickerDialog(getContext());
                            }
                            // A new adapter is built on every tap so it reflects the current
                            // options and userAnswers.
                            optionAdapter = new AnswerOptionAdapter(getContext(), options, userAnswers);
                            optionDialog.setOptionAdapter(optionAdapter);

                            BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
                                // position is the tapped blank; position1 is the picked option
                                // row.
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position1) {
                                    //更改答案
                                    userAnswers.get(position).setAnswer(((Title.Option) optionAdapter.getData().get(position1))
                                            .getOptionDes());
                                    //刷新文本
                                    refreshText();
                                    if(answerChangeListener != null){
                                        answerChangeListener.onUserAnswerChange(userAnswers);
                                    }
                                    //关闭对话框
                                    optionDialog.dismiss();
                                }
                            };
                            optionDialog.setOnOptionClickListener(listener);
                            optionDialog.show();
                        }
                        else if(titleType == 7){//填空
                            // The current answer is handed to the fragment under the argument key
                            // "qbankTianKongDialogAlreayInputAnswer".
                            String userAnswer = TianKongTextView.this.userAnswers.get(position).getAnswer();
                            TianKongDialogFragment dialogFragment = new TianKongDialogFragment();

                            Bundle args = new Bundle();
                            args.putString("qbankTianKongDialogAlreayInputAnswer", userAnswer);
                            dialogFragment.setArguments(args);

                            Context context = getContext();
                            // A fragment can only be shown from a FragmentActivity; for any other
                            // context the tap has no effect.
                            if(context instanceof FragmentActivity){
                                FragmentActivity activity = (FragmentActivity)context;
                                // On dismiss, the returned answer overwrites this blank, then the
                                // text is rebuilt and the listener notified.
                                dialogFragment.setmOnTianKongDialogFragmentDismissListenner(new DialogDismissListener() {
                                    @Override
                                    public void onDialogDismiss(String answer) {
                                        //更改答案
                                        TianKongTextView.this.userAnswers.get(position).setAnswer(answer);
                                        //刷新文本
                                        refreshText();
                                        if(answerChangeListener != null){
                                            answerChangeListener.onUserAnswerChange(TianKongTextView.this.userAnswers);
                                        }
                                    }
                                });
                                FragmentManager fm = activity.getSupportFragmentManager();
                                String tag = TianKongDialogFragment.class.getName();
                                if (!(dialogFragment instanceof DialogFragment)) {
                                    dialogFragment.show(fm, tag);
                                } else {
                                    // Shown through VdsAgent.showDialogFragment with the same
                                    // manager and tag.
                                    VdsAgent.showDialogFragment((DialogFragment) dialogFragment, fm, tag);
                                }
                            }
                        }
                    }

                }
            }), 0, styledUserAnswerTemp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            //替换占位符
            int startIndex = copyBody.indexOf(TIAN_KONG_KONG_TAG);
            // Offsets found in copyBody are valid here only because both strings received
            // identical replacements for earlier blanks.
            tianKongTitleBody.replace(startIndex, startIndex+TIAN_KONG_KONG_TAG.length() , styledUserAnswerTemp);

            // quoteReplacement keeps "$" or "\" in an answer from being read as group references.
            // The underscore pattern has no regex metacharacters.
            copyBody = copyBody.replaceFirst(TIAN_KONG_KONG_TAG, Matcher.quoteReplacement(styledUserAnswerTemp.toString()));

        }


        setText(tianKongTitleBody, BufferType.NORMAL);

    }



    /**
     * 根据用户的答案构建 答案部分的文本
     */
    private SpannableString buildAnswerSpan(String userAnswer, boolean showResult){
        // The result is padding, then the answer or a hint, then padding. For example, "北京" gives
        // "   北京   " (8 chars). An empty answer gives the not-done hint when showing results and
        // the click hint otherwise.
        StringBuilder builder = new StringBuilder();
        builder.append(padding);
        if(TextUtils.isEmpty(userAnswer)){
            if(showResult){
                builder.append(getContext().getString(R.string.qbank_no_do_exercise));
            }
            else{
                builder.append(getContext().getString(R.string.qbank_click_do_exercise));
            }
        }else{
            builder.append(userAnswer);
        }
        builder.append(padding);
        SpannableString styledUserAnswerTemp = new SpannableString(builder);

        return styledUserAnswerTemp;
    }

    private interface SpanClickListener{
        void onSpanClick(int position);
    }

    /**
     * Clickable span for one blank that draws its fixed colour, underline and size, and forwards
     * taps with its blank index.
     */
    class AnswerSpan extends ClickableSpan {
        int index = 0;
        SpanClickListener listener;
        Context context;
        int color;
        public AnswerSpan(int position, Context context,int color,  SpanClickListener listener) {
            index = position;
            this.context = context;
            this.color = color;
            this.listener = listener;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(true);
            // The answer text is drawn at 14sp regardless of the view's own text size.
            int textSize = DensityUtils.sp2px(context,14);
            ds.setTextSize(textSize);
        }

        @Override
        @Instrumented
        public void onClick(View widget) {
            VdsAgent.onClick(this, widget);
            NBSEventTraceEngine.onClickEventEnter(widget, this);
            // Tracing hooks wrap the forwarded click; a null listener just skips the callback.
            if(listener!=null) listener.onSpanClick(index);
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
