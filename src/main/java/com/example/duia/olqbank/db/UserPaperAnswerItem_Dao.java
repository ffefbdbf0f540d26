/*
 * Reads, stores and deletes the items the user entered for multi-part titles. Items are read per
 * answer in title_order. They are stored as a batch, with fresh negative ids for new ones. They
 * are deleted by id or by user paper through one shared private helper. Failures are only printed,
 * so a caller cannot tell a failed save or delete from a successful one.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.UserPaperAnswerItem;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

/** The items the user entered for multi-part titles (user_paper_answer_item in USer_DB). */
public class UserPaperAnswerItem_Dao {
    private final Context mContext;

    public UserPaperAnswerItem_Dao(Context context) {
        this.mContext = context;
    }

    public List<UserPaperAnswerItem> getUPAIByAnswerId(int answerId) {
        try {
            return USer_DB.getDB(mContext).findAll(Selector.from(UserPaperAnswerItem.class).where("answer_id", "=", answerId).orderBy("title_order"));
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Stores the items; a new one (id 0) takes an id below the lowest stored one. */
    public void saveList(List<UserPaperAnswerItem> items) {
        try {
            UserPaperAnswerItem lowest = USer_DB.getDB(mContext).findFirst(Selector.from(UserPaperAnswerItem.class).orderBy("id"));
            // Starting from at most 0 keeps new ids negative even when stored ids are positive.
            // With a lowest stored id of 12, new items get -1, -2; with -5, they get -6, -7. New
            // ids therefore never clash with a stored row.
            int minId = lowest == null ? 0 : Math.min(lowest.getId(), 0);
            for (UserPaperAnswerItem item : items) {
                if (item.getId() == 0) {
                    item.setId(--minId);
                }
            }
            USer_DB.getDB(mContext).saveOrUpdateAll(items);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void delete_By_id(int id) {
        delete(WhereBuilder.b("id", "=", id));
    }

    public void delete_By_userpaperid(int userPaperId) {
        delete(WhereBuilder.b("user_paper_id", "=", userPaperId));
    }

    private void delete(WhereBuilder where) {
        try {
            USer_DB.getDB(mContext).delete(UserPaperAnswerItem.class, where);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
