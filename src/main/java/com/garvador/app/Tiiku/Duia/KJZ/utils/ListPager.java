/*
 * Cuts one page out of a list and returns it as a new list, empty when there is nothing to show.
 */
package com.garvador.app.Tiiku.Duia.KJZ.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页显示：第 page 页（从1起）的 pageSize 项，超出时为空。
 */
public class ListPager {

    public static <T> List<T> page(List<T> list, int pageSize, int page) {
        // For example, page 2 with pageSize 10 starts at index 10; for a 15-item list it returns
        // indexes 10 to 14.
        int from = (page - 1) * pageSize;
        // A null list, a page below 1, or a start past the end all return a new empty list.
        if (list == null || page < 1 || from >= list.size()) {
            return new ArrayList<T>();
        }
        // The sublist is copied, so the result is unaffected by later changes to the source list.
        return new ArrayList<T>(list.subList(from, Math.min(from + pageSize, list.size())));
    }
}
