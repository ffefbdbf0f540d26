/*
 * A plain serializable holder for one answer card section: a kind code, its display name and the
 * questions listed under it.
 */
package com.evdanix.qbank.bean;

import java.util.ArrayList;

/**
 * A section of the answer card.
 */
public class AnswerCardEntity implements java.io.Serializable {
    private int typeModel;
    private String typeName;
    /**
     * Null until set; the setter keeps the caller's list itself, so later changes to that list
     * show in the section.
     */
    private ArrayList<com.evdanix.qbank.bean.answer.TitleEntity> sheets;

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

    public ArrayList<com.evdanix.qbank.bean.answer.TitleEntity> getSheets() {
        return sheets;
    }

    public void setSheets(ArrayList<com.evdanix.qbank.bean.answer.TitleEntity> sheets) {
        this.sheets = sheets;
    }
}
