/*
 * Edits the free-text answer of a question in a slide pager through a JianDaView, keeping the text
 * as the single entry of the title's user-answer list. The view is filled from that entry at
 * creation, every text change is written back through setUserAnswers, and starting a recording
 * stops shared audio playback.
 */
package com.evdanix.qbankbase.ui.slide.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qbankbase.R;
import com.evdanix.qbankbase.bean.Title;
import com.evdanix.qbankbase.utils.AudioPlayer;
import com.evdanix.qbankbase.utils.ListUtils;
import com.evdanix.qbankbase.view.jianda.JianDaView;

import java.util.ArrayList;
import java.util.List;

public class QbankSlideJianDaAnswerFragment extends QbankSlideBaseFragment implements JianDaView.RecordStartListener, JianDaView.TextChangeListener {

    private View mView;
    private JianDaView mJianDaJdv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_slide_jianda_answer, container, false);

        mJianDaJdv = (JianDaView) mView.findViewById(R.id.qbank_slide_jianda_jianda_jdv);
        // With no saved answers the view starts from an empty string; in paper states 4 and 100
        // the text is also set through setAnswerText with true.
        if (getAnswerTitle().getUserAnswers() != null && getAnswerTitle().getUserAnswers().size() > 0) {
            mJianDaJdv.setAnswer(getAnswerTitle().getUserAnswers().get(0).getAnswer());
            if (getPaperState() == 4 || getPaperState() == 100) {
                mJianDaJdv.setAnswerText(getAnswerTitle().getUserAnswers().get(0).getAnswer(), true);
            }
        } else {
            mJianDaJdv.setAnswer("");
            if (getPaperState() == 4 || getPaperState() == 100) {
                mJianDaJdv.setAnswerText("", true);
            }
        }
        mJianDaJdv.setOnJianDaViewTextChangedListenner(this);
        mJianDaJdv.setOnJianDaViewBeginRecordListenner(this);
        return mView;
    }


    @Override
    public void onChange(String newValue) {
        List<Title.Answer> answers = ListUtils.emptyToNull(getAnswerTitle().getUserAnswers());

        // A missing list is replaced by a new one attached to the title before the answer is
        // written.
        if (answers == null) {
            answers = new ArrayList<>();
            getAnswerTitle().setUserAnswers(answers, getPaperState());
        }

        Title.Answer answer = null;
        if (answers.size() > 0) {
            answer = answers.get(0);
        }

        // Keeps exactly one answer: an empty list gets a new entry, so the first keystroke "a"
        // yields a list holding one answer "a".
        if (answer == null) {
            answer = new Title.Answer();
            answers.clear();
            answers.add(answer);
        }
        answer.setAnswer(newValue);
        // Setting the list again after changing it passes the change through setUserAnswers with
        // the current paper state.
        getAnswerTitle().setUserAnswers(answers, getPaperState());
    }

    @Override
    public void onRecord() {
        // Stops any shared playback so it does not run during recording.
        AudioPlayer.getInstance().stop();
    }
}
