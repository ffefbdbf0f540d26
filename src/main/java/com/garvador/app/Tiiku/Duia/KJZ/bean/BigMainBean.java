/*
 * Sku entry filled by Gson from the sku list response. The sku id and name come from MainBean, and
 * they are what the sku adapters show and compare.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

import java.util.List;

/**
 * 项目（sku）列表的一项：项目、虚拟项目、小能与美洽的咨询id、QQ群、论坛版块，排序用的类别与科目顺序，首页图标及科目。
 */
public class BigMainBean extends MainBean {

    private int virtualSkuId;
    private int categoryTeacher;
    private int subjectOrder;
    private String meiQiaId;
    private String homeIconUrl;
    private List<SubjectVo> subjectRelation;

    public BigMainBean() {
        // Gson calls this no-argument constructor when parsing; it passes 0 and null to MainBean.
        super(0, null);
    }

    public int getVirtualSkuId() {
        return virtualSkuId;
    }

    public int getCategoryTeacher() {
        return categoryTeacher;
    }

    public int getSubjectOrder() {
        return subjectOrder;
    }

    public String getMeiQiaId() {
        return meiQiaId;
    }

    public String getHomeIconUrl() {
        return homeIconUrl;
    }

    /** 项目的科目，及首页上选中的是哪个 */
    public List<SubjectVo> getSubjectRelation() {
        return subjectRelation;
    }

    /**
     * The only setter, letting a caller replace the subject list after parsing.
     */
    public void setSubjectRelation(List<SubjectVo> subjectRelation) {
        this.subjectRelation = subjectRelation;
    }
}
