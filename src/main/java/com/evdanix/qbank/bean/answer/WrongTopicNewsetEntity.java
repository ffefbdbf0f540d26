/*
 * Holds one page of wrong or collected questions: the overall titleCount, the page number and the
 * TitleEntity list, all serialized together.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;

/**
 * A page of questions of the wrong-question or collection lists (titles/do_titles).
 */
public class WrongTopicNewsetEntity implements java.io.Serializable {
    private int titleCount;
    /**
     * The two-argument constructor leaves this at 0; only setPageNum or deserialization sets it.
     */
    private int pageNum;
    private ArrayList<TitleEntity> titles;

    public WrongTopicNewsetEntity() {
    }

    /** The list as a page hands it to the answer screen: all its titles so far. */
    public WrongTopicNewsetEntity(int titleCount, ArrayList<TitleEntity> titles) {
        this.titleCount = titleCount;
        // Keeps the caller's list itself, not a copy, so later additions to that list show here
        // too.
        this.titles = titles;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public ArrayList<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<TitleEntity> titles) {
        this.titles = titles;
    }
}
