/*
 * Has getters only, so id and name stay 0 and null unless filled by reflection.
 */
package com.evdanix.qbankapp.appqbank.bean;

/**
 * 报班列表的一个班型：id 打开班型详情，name 为显示的名称。
 */
public class BaobanEntity {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
