/*
 * Read-only order record with an id, product name, description and order number. There are no
 * setters, so the fields default to 0 and null.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 订单：id、商品名、描述与订单号
 */
public class OrderForGoods {

    private int id;
    private String programName;
    private String description;
    private String payNum;

    public int getId() {
        return id;
    }

    public String getProgramName() {
        return programName;
    }

    public String getDescription() {
        return description;
    }

    public String getPayNum() {
        return payNum;
    }
}
