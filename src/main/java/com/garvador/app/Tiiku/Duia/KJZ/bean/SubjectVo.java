/*
 * One subject of a project, carrying two separate subject ids, one per backend, and a display
 * name.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 项目下的一个科目：名字、随身学的科目id、题库的科目id，及首页上是否选中。
 */
public class SubjectVo {

    private int subjectId;
    private int tikuSubjectId;
    private String subjectTypeName;
    /**
     * The only mutable field. It records whether this subject is selected on the home page.
     */
    private boolean check;

    public int getSubjectId() {
        return subjectId;
    }

    public int getTikuSubjectId() {
        return tikuSubjectId;
    }

    public String getSubjectTypeName() {
        return subjectTypeName;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
