/*
 * Exercises the cached forum boards and the home tab list on a Robolectric context. The first test
 * saves three boards, then saves board 11 again under a new name. It reads them back by group and
 * son flag, by name within a group, and for posting. The second test checks which categoryType
 * values HomeCatesData.getData returns with no types and with a given list of types.
 */
package com.evdanix.duiba.kjb_lib.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.evdanix.duiba.kjb_lib.entity.CategoryAppType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CategoryAppTypeDaoTest {

    /**
     * Builds a board with only the fields the queries below filter on: id, name, group, son flag
     * and categoryType.
     */
    private static CategoryAppType board(int id, String name, int group, int isSon, int type) {
        CategoryAppType c = new CategoryAppType();
        c.setId(id);
        c.setCategory(name);
        c.setDuibaGroupId(group);
        c.setIsSon(isSon);
        c.setCategoryType(type);
        return c;
    }

    @Test
    public void cachedBoardsAreFoundByGroupAndKind() {
        Context ctx = RuntimeEnvironment.getApplication();
        CategoryAppTypeDao.saveAll(ctx, Arrays.asList(board(11, "求助", 3, 0, 0), board(12, "晒证", 3, 1, 0),
                board(13, "吐槽", 4, 0, 2)));
        // Saving id 11 a second time replaces its name instead of adding a row, so the top-level
        // query for group 3 still gives one board, now named 求助区.
        CategoryAppTypeDao.saveAll(ctx, Arrays.asList(board(11, "求助区", 3, 0, 0)));

        // Board 12 is in group 3 but has isSon 1, so only board 11 counts as top level.
        List<CategoryAppType> top = CategoryAppTypeDao.getCategoryByNotSonAndGid(ctx, 3, 0);
        assertEquals(1, top.size());
        assertEquals("求助区", top.get(0).getCategory());
        assertEquals(12, CategoryAppTypeDao.getCategoryIdByGidAndCate(ctx, 3, "晒证"));
        // Names are looked up within one group: 晒证 exists only in group 3, so asking group 4 gives
        // 0, the not-found value.
        assertEquals(0, CategoryAppTypeDao.getCategoryIdByGidAndCate(ctx, 4, "晒证"));
        // Group 4's only cached board is board 13, and with these arguments it yields no posting
        // boards.
        assertEquals(0, CategoryAppTypeDao.getFaTieCategory(ctx, 4, 0, 0).size());
    }

    @Test
    public void homeTabsFollowTheGivenTypesAndSkipUnknownOnes() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Called without types, getData gives the default tabs with types 1, 6 and 5, in that
        // order.
        assertEquals(Arrays.asList(1, 6, 5), types(HomeCatesData.getData(ctx)));
        // Given types keep their order and duplicates stay: 6, 6, 2 gives two tabs of type 6, and
        // type 2 is dropped as unknown.
        assertEquals(Arrays.asList(6, 6), types(HomeCatesData.getData(ctx, 6, 6, 2)));
        // Type 5 maps to the tab named 精华.
        assertEquals("精华", HomeCatesData.getData(ctx, 5).get(0).getCategory());
    }

    /**
     * Maps tabs to their categoryType values in order, so whole lists can be compared with one
     * equality check.
     */
    private static List<Integer> types(List<CategoryAppType> tabs) {
        Integer[] t = new Integer[tabs.size()];
        for (int i = 0; i < t.length; i++) t[i] = tabs.get(i).getCategoryType();
        return Arrays.asList(t);
    }
}
