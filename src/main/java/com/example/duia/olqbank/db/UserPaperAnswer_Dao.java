/*
 * Reads, stores and deletes the answers the user gave in papers, and derives the forecast score
 * from them. graded collects the graded answers across all of the current subject's user papers,
 * which it gets from OlqbankUserPaperDao. getAnswerByExpAndChp keeps only those from exam-point
 * and chapter practice, and getForecastScore turns them into one title type's share of the score.
 * Every method prints a DbException and falls back to null, 0 or an empty list.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.UserPaperAnswer;
import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The answers the user gave in papers (user_paper_answer in USer_DB). */
public class UserPaperAnswer_Dao {
    protected Context mContext;

    public UserPaperAnswer_Dao(Context context) {
        this.mContext = context;
    }

    /** The stored answer to a title in a user paper, or null. */
    public UserPaperAnswer selectUserSCPAnswerByQuestionId(int userPaperId, int titleId) {
        try {
            return USer_DB.getDB(mContext).findFirst(Selector.from(UserPaperAnswer.class)
                    .where("user_paper_id", "=", userPaperId).and("title_id", "=", titleId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The lowest stored answer id, or 0; new answers count down from it. */
    public int selectByMinId() {
        try {
            UserPaperAnswer lowest = USer_DB.getDB(mContext).findFirst(Selector.from(UserPaperAnswer.class).orderBy("id"));
            // Math.min keeps the result at or below 0: a lowest stored id of 7 gives 0, and -4
            // gives -4. Callers then count their new ids down from it.
            return lowest == null ? 0 : Math.min(lowest.getId(), 0);
        } catch (DbException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void saveBy_userpaperAnswerArray(List<UserPaperAnswer> answers) {
        try {
            // Each answer is matched on its id, so a new one needs an id first, for example one
            // counted down from selectByMinId.
            USer_DB.getDB(mContext).saveOrUpdateAll(answers);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete_By_UserpaperId(int userPaperId) {
        delete(WhereBuilder.b("user_paper_id", "=", userPaperId));
    }

    public void deleteUPAbyId(int id) {
        delete(WhereBuilder.b("id", "=", id));
    }

    private void delete(WhereBuilder where) {
        try {
            USer_DB.getDB(mContext).delete(UserPaperAnswer.class, where);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The answers stored for a user paper, or null. */
    public List<UserPaperAnswer> findAll_By_UserpaperId(int userPaperId) {
        try {
            return USer_DB.getDB(mContext).findAll(Selector.from(UserPaperAnswer.class).where("user_paper_id", "=", userPaperId));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's graded answers (right 1 or wrong 0) in the current subject's papers. */
    private List<UserPaperAnswer> graded() throws DbException {
        List<UserPaperAnswer> answers = new ArrayList<UserPaperAnswer>();
        List<Userpaper> papers = new OlqbankUserPaperDao(mContext).getUserPaperBySubject(UserSession.getVersionInfo().getSubjectCode());
        // A null paper list is treated as no papers and gives an empty result.
        for (Userpaper paper : papers == null ? new ArrayList<Userpaper>() : papers) {
            List<UserPaperAnswer> list = USer_DB.getDB(mContext).findAll(Selector.from(UserPaperAnswer.class)
                    .where("user_paper_id", "=", paper.getId()).and("is_right", "!=", -1));
            if (list != null) {
                answers.addAll(list);
            }
        }
        return answers;
    }

    /** The graded answers given in exam-point and chapter practice. */
    public List<UserPaperAnswer> getAnswerByExpAndChp() {
        List<UserPaperAnswer> answers = new ArrayList<UserPaperAnswer>();
        try {
            for (UserPaperAnswer answer : graded()) {
                String source = answer.getAnswer_source();
                // The source is matched by prefix, so any source beginning with "testing" or
                // "chapter" counts; a null source is skipped.
                if (source != null && (source.startsWith("testing") || source.startsWith("chapter"))) {
                    answers.add(answer);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return answers;
    }

    /**
     * The share of the forecast score from one title type: its right rate in percent times the
     * type's weight (for example 75% right single choices weighted 0.4 give 30); 0 when none answered.
     */
    public double getForecastScore(int titleType, double weight) {
        int total = 0;
        int right = 0;
        for (UserPaperAnswer answer : getAnswerByExpAndChp()) {
            if (answer.getTitle_type() == titleType) {
                total++;
                right += answer.getIs_right() == 1 ? 1 : 0;
            }
        }
        // Multiplying by 100.0 first makes the division floating point: 2 right out of 3 gives
        // 66.67 times the weight rather than 0.
        return total == 0 ? 0 : right * 100.0 / total * weight;
    }
}
