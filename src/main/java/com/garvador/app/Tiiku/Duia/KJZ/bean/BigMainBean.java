package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 项目（sku）列表的一项：项目、虚拟项目、小能与美洽的咨询id、QQ群、论坛版块，及排序用的类别与科目顺序。
 */
public class BigMainBean extends MainBean {

    private int virtualSkuId;
    private int categoryTeacher;
    private int subjectOrder;
    private String meiQiaId;

    public BigMainBean() {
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
}
