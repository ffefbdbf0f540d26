/*
 * Wraps the ordered chapter list. With no setter, outside code can only read it.
 */
package com.evdanix.ai_class.entity;

import java.util.ArrayList;

/**
 * 班级课表接口的返回：按顺序的各章。
 */
public class ChapterListEntity {

    private ArrayList<ChapterBean> chapters;

    public ArrayList<ChapterBean> getChapters() {
        return chapters;
    }
}
