/*
 * Holds one home module as sent. QbankHomeFragment opens a screen chosen by code, shows modelName
 * on the row and passes it as the title, and shows the VIP badge only when the user is not VIP;
 * any isVip value other than 2 counts as an open module.
 */
package com.evdanix.qbank.bean.home;

/**
 * A module of the question-bank home (subject/modelandfalseinfos): code names the module, isVip 2 marks a VIP module.
 */
public class HomeModelInfoEntity {
    private long id;
    private int code;
    private String modelName;
    private int isVip;
    private int falseNum;
    private String describe;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getDescribe() {
        return describe;
    }
}
