/*
 * Holds one section of a paper as plain data: the question kind as typeModel and typeName, the
 * section's score and count, and its questions as TitleEntity objects. It implements Serializable,
 * so a section can go into a Bundle, but only if TitleEntity is serializable too, because the
 * titles list is written along with it.
 */
package com.evdanix.qbank.bean.answer;

import java.util.ArrayList;

/**
 * A section of a paper: the questions of one kind.
 */
public class TitleTypeEntity implements java.io.Serializable {
    private int typeModel;
    private String typeName;
    private String tiJudge;
    private double typeScore;
    private int titleCount;
    private ArrayList<TitleEntity> titles;

    public int getTypeModel() {
        return typeModel;
    }

    public void setTypeModel(int typeModel) {
        this.typeModel = typeModel;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTiJudge() {
        return tiJudge;
    }

    public void setTiJudge(String tiJudge) {
        this.tiJudge = tiJudge;
    }

    public double getTypeScore() {
        return typeScore;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public ArrayList<TitleEntity> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<TitleEntity> titles) {
        this.titles = titles;
    }
}
