/*
 * Shared base for the pages of the answer screen. onCreate copies the title and its context out of
 * the arguments. createPage builds the scrolling column with the stem, and subclasses add their
 * own views below it. addAnalysis builds the key text, which showAnalysis reveals only if it has
 * been built. answerIn and grade write into the answer maps of the host, which must be
 * OlqbankAnswerActivity because answerActivity casts to it.
 */
package com.example.duia.olqbank.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.bean.Title;
import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.session.UserSession;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;
import com.example.duia.olqbank.view.tiku_data_view.TiikuDataView;

import java.util.Map;

/**
 * One page of the answer screen: a title with the arguments the screen hands over (index, title,
 * paper_id, userpaper_id, paperType, second_exampoint_id, fright_exampoint_id). What the user
 * answers goes into the screen's answer maps, which the screen saves and grades.
 */
public abstract class BaseTitleFragment extends Fragment {
    protected int index;
    protected Title title;
    protected Paper paper;
    protected int userPaperId;
    protected String paperType;
    protected int secondExampointId;
    protected int frightExampointId;
    /**
     * Null until addAnalysis runs; showAnalysis checks for that.
     */
    protected TextView analysisText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments bundle must be set before onCreate. Missing int keys read as 0 and missing
        // objects as null. The key "paper_id" holds a serialized Paper, not a number.
        Bundle arguments = getArguments();
        index = arguments.getInt("index");
        title = (Title) arguments.getSerializable("title");
        paper = (Paper) arguments.getSerializable("paper_id");
        userPaperId = arguments.getInt("userpaper_id");
        paperType = arguments.getString("paperType");
        secondExampointId = arguments.getInt("second_exampoint_id");
        frightExampointId = arguments.getInt("fright_exampoint_id");
    }

    protected OlqbankAnswerActivity answerActivity() {
        return (OlqbankAnswerActivity) getActivity();
    }

    /** A scrolling page holding the title's stem; the subclass adds its answer views to the returned column. */
    protected LinearLayout createPage(ScrollView scroll) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(32, 32, 32, 32);
        scroll.addView(column);
        TiikuDataView stem = new TiikuDataView(getActivity());
        // A null description shows as an empty stem instead of throwing.
        stem.setText(title.getDes() == null ? "" : title.getDes());
        column.addView(stem);
        return column;
    }

    /** The hidden analysis (key and explanation) below the answer views. */
    protected void addAnalysis(LinearLayout column) {
        analysisText = new TextView(getActivity());
        analysisText.setTextColor(Color.DKGRAY);
        analysisText.setText(Html.fromHtml("答案：" + (title.getAnswer() == null ? "" : title.getAnswer())
                + "<br/>解析：" + (title.getAnalysis() == null ? "" : title.getAnalysis())));
        // The analysis is visible from the start only when paperType contains "jiexi"; otherwise
        // it stays hidden until showAnalysis.
        analysisText.setVisibility(paperType != null && paperType.contains("jiexi") ? View.VISIBLE : View.GONE);
        column.addView(analysisText);
    }

    /** Shows the analysis; the screen then offers asking about this title (its ask bar). */
    protected void showAnalysis() {
        if (analysisText != null) {
            analysisText.setVisibility(View.VISIBLE);
        }
        // Every call records the title as true in the host's getCollectedMap. Only the page whose
        // index equals the host's currentPosition also calls the host's showAnalysis.
        answerActivity().getCollectedMap().put(title, true);
        if (answerActivity().currentPosition == index) {
            answerActivity().showAnalysis();
        }
    }

    /** The user's answer to this title in the given map, made (not yet answered, -1) when missing. */
    protected UserPaperAnswer answerIn(Map<Integer, UserPaperAnswer> map) {
        // Looks up the answer by title id. A new answer starts with is_right -1, both timestamps
        // set to now, and the current difficulty and subject. It is put into the map at once, so
        // later edits change that same object.
        UserPaperAnswer answer = map.get(title.getId());
        if (answer == null) {
            String now = String.valueOf(System.currentTimeMillis());
            answer = new UserPaperAnswer(userPaperId, title.getId(), title.getType_code(), "", -1, now, now, 0, 0, -1, "", "",
                    UserSession.getVersionInfo().getDifficultyCode(), secondExampointId, paperType, frightExampointId, -1,
                    UserSession.getVersionInfo().getSubjectCode());
            map.put(title.getId(), answer);
        }
        return answer;
    }

    /** Marks the answer right (1) or wrong (0), with its score. */
    protected void grade(UserPaperAnswer answer, boolean right) {
        // Sets is_right and second_is_right together. A wrong answer scores 0 and a right one
        // scores the title's full score.
        answer.setIs_right(right ? 1 : 0);
        answer.setSecond_is_right(right ? 1 : 0);
        answer.setGet_score(right ? title.getScore() : 0);
    }
}
