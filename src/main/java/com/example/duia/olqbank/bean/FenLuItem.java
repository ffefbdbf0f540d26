/*
 * Plain object, not mapped to any table, holding an id, a jieDai String, a subject name and a
 * double amount, plus a fenlu_info String set only through its setter.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 *分录
 */

public class FenLuItem {
    /**
     * fenlu_info is left out of both the four-argument constructor and toString. It stays null
     * until setFenlu_info is called and never shows in the printed form.
     */
    private String fenlu_info;
    private int id;
    private String jieDai;
    private String subjectName;
    /**
     * A double, so an amount built as 0.1 + 0.2 is held as 0.30000000000000004, and toString
     * prints it that way.
     */
    private double money;

    public String getFenlu_info() {
        return fenlu_info;
    }

    public void setFenlu_info(String fenlu_info) {
        this.fenlu_info = fenlu_info;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getJieDai() {
        return jieDai;
    }

    public void setJieDai(String jieDai) {
        this.jieDai = jieDai;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public FenLuItem(int id, String jieDai, String subjectName, double money) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.jieDai = jieDai;
        this.subjectName = subjectName;
        this.money = money;
    }

    public FenLuItem() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public String toString() {
        return "FenLuItem{" +
                "id=" + id +
                ", jieDai='" + jieDai + '\'' +
                ", subjectName='" + subjectName + '\'' +
                ", money=" + money +
                '}';
    }
}
