/*
 * Lists the chapters from ChapterInfoDao, one row each. Tapping a row opens the answer screen on
 * the chapter's first paper, with title_type "chapter", the chapter name and the id of the chapter
 * listed after it.
 */
package com.example.duia.olqbank.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.example.duia.olqbank.bean.ChapterInfo;
import com.example.duia.olqbank.bean.Paper;
import com.example.duia.olqbank.db.ChapterInfoDao;
import com.example.duia.olqbank.db.Paper_Dao;
import com.example.duia.olqbank.ui.ErrorWrongPage;
import com.example.duia.olqbank.ui.OlqbankAnswerActivity;

import java.util.List;

/** Chapter practice: the subject's chapters; a chapter opens its practice paper. */
public class ErrorFavoritePage extends ErrorWrongPage {
    @Override
    protected void fill(LinearLayout column) {
        final List<ChapterInfo> chapters = new ChapterInfoDao(getActivity()).getChapterInfo();
        // A null chapter list leaves the page empty.
        for (int i = 0; chapters != null && i < chapters.size(); i++) {
            final ChapterInfo chapter = chapters.get(i);
            // The last chapter passes -1. For example, with chapter ids 4, 7 and 9, tapping 7
            // passes 9 and tapping 9 passes -1.
            final int next = i + 1 < chapters.size() ? chapters.get(i + 1).getId() : -1;
            addRow(column, chapter.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Paper> papers = new Paper_Dao(getActivity()).getPaperListByChapterCode(chapter.getId());
                    // A chapter that has no papers ignores the tap.
                    if (papers == null || papers.isEmpty()) {
                        return;
                    }
                    startActivity(new Intent(getActivity(), OlqbankAnswerActivity.class)
                            .putExtra("paperid", papers.get(0).getId())
                            .putExtra("title_type", "chapter")
                            .putExtra("chapter_name", chapter.getName())
                            .putExtra("next_ChapterId", next));
                }
            });
        }
    }
}
