/*
 * Builds home-page category entries in memory without any query, each with id 0, a category type
 * and a label from string resources. With no type arguments it returns types 1, 6 and 5 in that
 * order; otherwise it turns each requested type into an entry.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.R;
import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;

import java.util.ArrayList;
import java.util.List;

/**
 * 构件首页分类列表
 */
public class HomeCatesData {

    public static List<CategoryAppType> getData(Context ctx, int... cate) {
        List<CategoryAppType> list = new ArrayList<>();

        // A null or empty array, which includes a call with no type arguments, gives the default
        // three entries.
        if (cate == null || cate.length == 0) {
            CategoryAppType recommendCate = new CategoryAppType();
            recommendCate.setId(0);
            recommendCate.setCategoryType(1);
            recommendCate.setCategory(ctx.getString(R.string.kjb_lib_text_tuijian));
            list.add(recommendCate);

            CategoryAppType latestCate = new CategoryAppType();
            latestCate.setId(0);
            latestCate.setCategoryType(6);
            latestCate.setCategory(ctx.getString(R.string.kjb_lib_text_zuixin));
            list.add(latestCate);

            CategoryAppType essenceCate = new CategoryAppType();
            essenceCate.setId(0);
            essenceCate.setCategoryType(5);
            essenceCate.setCategory(ctx.getString(R.string.kjb_lib_text_jinghua));
            list.add(essenceCate);
        } else {
            // Entries follow argument order and are not deduplicated, and values other than 1, 6
            // and 5 are skipped, e.g. getData(ctx, 5, 9, 5, 1) gives types 5, 5, 1.
            for (int i = 0; i < cate.length; i++) {
                if (cate[i] == 1) {
                    CategoryAppType recommendCate = new CategoryAppType();
                    recommendCate.setId(0);
                    recommendCate.setCategoryType(1);
                    recommendCate.setCategory(ctx.getString(R.string.kjb_lib_text_tuijian));
                    list.add(recommendCate);
                } else if (cate[i] == 6) {
                    CategoryAppType latestCate = new CategoryAppType();
                    latestCate.setId(0);
                    latestCate.setCategoryType(6);
                    latestCate.setCategory(ctx.getString(R.string.kjb_lib_text_zuixin));
                    list.add(latestCate);
                } else if (cate[i] == 5) {
                    CategoryAppType essenceCate = new CategoryAppType();
                    essenceCate.setId(0);
                    essenceCate.setCategoryType(5);
                    essenceCate.setCategory(ctx.getString(R.string.kjb_lib_text_jinghua));
                    list.add(essenceCate);
                }

            }
        }

        return list;
    }

}
