/*
 * Reads and writes the Userpaper rows of USer_DB. The user id comes from UserSession on each call,
 * so results follow whoever is signed in at that moment. Attempt ids are handed out downward by
 * selectUserAnswerOrderByMin, which is why an ascending sort by id puts the newest attempt first.
 * Every database error is printed and swallowed: queries then return null, -1 or an empty list,
 * and writes do nothing.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.Userpaper;
import com.example.duia.olqbank.session.UserSession;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The user's attempts at papers (Userpaper in USer_DB). */
public class Userpaper_Dao {
    protected Context mContext;

    public Userpaper_Dao(Context context) {
        this.mContext = context;
    }

    /** The user's latest attempt at the paper (new attempts take ever lower ids), or null. */
    public Userpaper findone_nan_pId(int paperId) {
        try {
            // findFirst over an ascending id sort returns the lowest id, which is the newest
            // attempt. With no matching row the result is null.
            return USer_DB.getDB(mContext).findFirst(Selector.from(Userpaper.class)
                    .where("paper_id", "=", paperId).and("userid", "=", UserSession.getUserId()).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The user's attempts at the paper, or null. */
    public List<Userpaper> getUserPaperByPaperId(int paperId) {
        try {
            return USer_DB.getDB(mContext).findAll(Selector.from(Userpaper.class)
                    .where("paper_id", "=", paperId).and("userid", "=", UserSession.getUserId()));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The id for a new attempt: one below the lowest stored id (and below -1, the answers' id of a practice with no paper). */
    public int selectUserAnswerOrderByMin() {
        try {
            // Looks across every user's rows, not just the signed-in user's, so the new id stays
            // below all stored ids.
            Userpaper lowest = USer_DB.getDB(mContext).findFirst(Selector.from(Userpaper.class).orderBy("id"));
            // Examples: no rows gives -1 - 1 = -2; lowest id 4 gives min(4, -1) - 1 = -2; lowest
            // id -5 gives -6. An id from this path is therefore always -2 or below.
            return (lowest == null ? -1 : Math.min(lowest.getId(), -1)) - 1;
        } catch (DbException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** The scores of the user's last five graded attempts (status 3), newest first. */
    public List<Integer> getUserPaperBy5() {
        List<Integer> scores = new ArrayList<Integer>();
        try {
            // The true argument of orderBy sorts end_time descending, and limit(5) keeps at most
            // five rows.
            List<Userpaper> list = USer_DB.getDB(mContext).findAll(Selector.from(Userpaper.class)
                    .where("userid", "=", UserSession.getUserId()).and("status", "=", 3).orderBy("end_time", true).limit(5));
            if (list != null) {
                for (Userpaper paper : list) {
                    scores.add((int) paper.getGetScore());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Returns an empty list, never null, both when nothing matches and on a database error.
        return scores;
    }

    public void saveBy_userpaper(Userpaper userpaper) {
        try {
            // saveOrUpdate replaces the row with the same id if one exists and inserts otherwise.
            USer_DB.getDB(mContext).saveOrUpdate(userpaper);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteBy_UserpaperID(int id) {
        try {
            // Deletes by id alone, whichever user the row belongs to.
            USer_DB.getDB(mContext).delete(Userpaper.class, WhereBuilder.b("id", "=", id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /** The user's attempts that are not handed in yet (status other than 3), newest first. */
    public List<Userpaper> getUserPaper() {
        try {
            // Ascending id order is newest first, since newer attempts get lower ids.
            return USer_DB.getDB(mContext).findAll(Selector.from(Userpaper.class)
                    .where("userid", "=", UserSession.getUserId()).and("status", "!=", 3).orderBy("id"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}
