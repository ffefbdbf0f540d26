/*
 * Groups the bundled sku_subject rows by sku for the subject pickers. getSubjectBySku reads every
 * row in id order and puts each into its sku's bucket, keeping skus in the order first met.
 * getSubArraylist reduces each bucket to its first row. On a failed or empty read, both return
 * empty lists.
 */
package com.example.duia.olqbank.db;

import android.content.Context;

import com.example.duia.olqbank.bean.SkuSubject;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

/** The exams (skus) and their subjects in the bundled question database (sku_subject). */
public class SkuSubjectDao {
    private final Context mContext;

    public SkuSubjectDao(Context context) {
        this.mContext = context;
    }

    /** One subject row per sku, in sku order: the group headers of the subject pickers. */
    public List<SkuSubject> getSubArraylist() {
        List<SkuSubject> heads = new ArrayList<SkuSubject>();
        for (List<SkuSubject> group : getSubjectBySku()) {
            // A group is only created when a row is added to it, so every group holds at least one
            // row and get(0) always finds one.
            heads.add(group.get(0));
        }
        return heads;
    }

    /** The subjects of each sku, one list per sku, in the order of getSubArraylist. */
    public List<List<SkuSubject>> getSubjectBySku() {
        List<List<SkuSubject>> groups = new ArrayList<List<SkuSubject>>();
        try {
            List<SkuSubject> all = Read_TikuDB.getDB(mContext).findAll(Selector.from(SkuSubject.class).orderBy("id"));
            List<Integer> skus = new ArrayList<Integer>();
            for (SkuSubject subject : all == null ? new ArrayList<SkuSubject>() : all) {
                // skus runs parallel to groups: a sku's position in skus is its group's position.
                // Rows with ids 1-4 and skus 3, 3, 5, 3 give [[1, 2, 4], [3]].
                int index = skus.indexOf(subject.getSku());
                if (index < 0) {
                    skus.add(subject.getSku());
                    groups.add(new ArrayList<SkuSubject>());
                    index = skus.size() - 1;
                }
                groups.get(index).add(subject);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return groups;
    }
}
