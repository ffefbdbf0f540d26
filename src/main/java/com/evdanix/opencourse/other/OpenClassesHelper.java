package com.evdanix.opencourse.other;

import com.evdanix.tool_core.entity.OpenClassesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 公开课列表的排列：直播中的在前，其次未开始的，回放在最后；同一组内按开课日期与开始时间先后。
 */
public class OpenClassesHelper {

    public static List<OpenClassesEntity> arrangeClasses(List<OpenClassesEntity> classes) {
        if (classes == null) {
            return null;
        }
        List<OpenClassesEntity> arranged = new ArrayList<>(classes);
        Collections.sort(arranged, (a, b) -> {
            int byState = Integer.compare(rank(a.getStates()), rank(b.getStates()));
            if (byState != 0) return byState;
            int byDate = Long.compare(a.getStartDate(), b.getStartDate());
            if (byDate != 0) return byDate;
            return String.valueOf(a.getStartTime()).compareTo(String.valueOf(b.getStartTime()));
        });
        return arranged;
    }

    /** states 1 直播中、0 未开始、2 回放 */
    private static int rank(int states) {
        switch (states) {
            case 1:
                return 0;
            case 0:
                return 1;
            default:
                return 2;
        }
    }
}
