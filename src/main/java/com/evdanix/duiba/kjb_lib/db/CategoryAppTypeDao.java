/*
 * Stores CategoryAppType records and queries them by sku id, group id, category type, isSon flag,
 * category text and id, joining conditions with AND. Each method catches DbException, prints it
 * and returns its default: null for list and record lookups, 0 for the id lookups.
 */
package com.evdanix.duiba.kjb_lib.db;

import android.content.Context;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class CategoryAppTypeDao {

    public static void saveAll(Context ctx, List<CategoryAppType> categoryAppTypes) {
        try {
            // saveOrUpdateAll writes the whole list in one call, updating records whose id already
            // exists rather than adding them again.
            DB.getDB(ctx).saveOrUpdateAll(categoryAppTypes);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions must match; isSon is compared as the stored int flag.
     */
    public static List<CategoryAppType> getCategoryByNotSonAndGid(Context ctx, int duibaGroupId, int isSon) {
        List<CategoryAppType> categoryAppTypes = null;
        try {
            categoryAppTypes = DB.getDB(ctx).findAll(
                    Selector.from(CategoryAppType.class)
                            .where("duibaGroupId", "=", duibaGroupId)
                            .and("isSon", "=", isSon)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAppTypes;
    }

    /**
     * The same filter as getCategoryByNotSonAndGid plus categoryType; all three must match.
     */
    public static List<CategoryAppType> getFaTieCategory(Context ctx, int duibaGroupId, int categoryType, int isSon) {
        List<CategoryAppType> categoryAppTypes = null;
        try {
            categoryAppTypes = DB.getDB(ctx).findAll(
                    Selector.from(CategoryAppType.class)
                            .where("duibaGroupId", "=", duibaGroupId)
                            .and("categoryType", "=", categoryType)
                            .and("isSon", "=", isSon)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAppTypes;
    }

    /**
     * Takes the duibaGroupId of the first record with this skuId; with no match or a failed query
     * it returns 0, so a result of 0 does not tell those cases apart.
     */
    public static int getGroupIdBySkuId(Context ctx, int skuId) {
        int groupId = 0;

        List<CategoryAppType> categoryAppTypes = null;
        try {
            categoryAppTypes = DB.getDB(ctx).findAll(
                    Selector.from(CategoryAppType.class)
                            .where("skuId", "=", skuId)
            );

            if (categoryAppTypes != null && categoryAppTypes.size() > 0) {
                groupId = categoryAppTypes.get(0).getDuibaGroupId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return groupId;
    }

    /**
     * Returns every record for the sku, the same list whose first entry getGroupIdBySkuId reads.
     */
    public static List<CategoryAppType> getGroupListBySkuId(Context ctx, int skuId) {
        List<CategoryAppType> categoryAppTypes = null;

        try {
            categoryAppTypes = DB.getDB(ctx).findAll(
                    Selector.from(CategoryAppType.class)
                            .where("skuId", "=", skuId)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAppTypes;
    }

    /**
     * Matches the exact category text within the group and returns the first match's id, or 0 when
     * none matches or the query throws.
     */
    public static int getCategoryIdByGidAndCate(Context ctx, int duibaGroupId, String category) {
        int cateId = 0;

        CategoryAppType categoryAppType = null;
        try {
            categoryAppType = DB.getDB(ctx).findFirst(
                    Selector.from(CategoryAppType.class)
                            .where("duibaGroupId", "=", duibaGroupId)
                            .and("category", "=", category)
            );

            if (categoryAppType != null) {
                cateId = categoryAppType.getId();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return cateId;
    }

    /**
     * Removes every record whose skuId matches in one delete; records of other skus are untouched.
     */
    public static void deleteBySkuId(Context ctx, int skuId) {
        try {
            DB.getDB(ctx).delete(CategoryAppType.class,
                    WhereBuilder.b("skuId", "=", skuId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the record with this id, or null when it is absent or a query throws.
     */
    public static CategoryAppType getCategoryById(Context ctx, int categoryId) {
        CategoryAppType categoryAppType = null;

        try {
            categoryAppType = DB.getDB(ctx).findFirst(
                    Selector.from(CategoryAppType.class)
                            .where("id", "=", categoryId)
            );

            DB.getDB(ctx).findAll(CategoryAppType.class);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return categoryAppType;
    }

}
