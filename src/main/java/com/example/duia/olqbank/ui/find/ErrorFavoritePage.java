/*
 * fill asks UserTitleWrong_Dao for the ids of papers that have wrong titles of this source, loads
 * those papers through Paper_Dao, and adds one row per paper. Each row shows the paper's name with
 * its number of wrong titles, and opens OlqbankAnswerActivity with those title ids.
 */
package com.example.duia.olqbank.ui.find;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.db.Paper_Dao;
import com.example.duia.olqbank.db.UserTitleWrong_Dao;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrong titles by paper, of one kind of practice (here chapter practice): each paper opens its
 * wrong titles for review ("chapter_xiaomiewrong").
 */
public class ErrorFavoritePage extends ErrorPage {
    /**
     * Filters the DAO queries and prefixes the title type; for example "chapter" gives
     * "chapter_xiaomiewrong".
     */
    private final String source;

    public ErrorFavoritePage(Activity activity) {
        this(activity, "chapter");
    }

    protected ErrorFavoritePage(Activity activity, String source) {
        super(activity);
        this.source = source;
    }

    @Override
    protected void fill(LinearLayout column) {
        UserTitleWrong_Dao wrong = new UserTitleWrong_Dao(activity);
        List<Paper> papers = new Paper_Dao(activity).getPaperListByWrongPaperId(wrong.getWrongPaperIds(source));
        // A null and an empty paper list both show the placeholder.
        if (papers == null || papers.isEmpty()) {
            addText(column, "暂无错题");
            return;
        }
        for (Paper paper : papers) {
            ArrayList<Integer> ids = wrong.getTitleIdsByPaperId(paper.getId(), source);
            // Example: paper "A" with wrong title ids [7, 9] gives the row "A（2）" and an intent
            // carrying the paper id, the title type and [7, 9].
            addRow(column, paper.getName() + "（" + ids.size() + "）", new Intent(activity, OlqbankAnswerActivity.class)
                    .putExtra("paperid", paper.getId())
                    .putExtra("title_type", source + "_xiaomiewrong")
                    .putIntegerArrayListExtra("array", ids));
        }
    }
}
