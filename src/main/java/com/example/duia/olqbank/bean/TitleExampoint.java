/*
 * Maps one row of the ti_title_exampoint table through the xUtils database annotations, pairing a
 * question id (titile_id) with an exam-point id (ep_id) and a sort_number. The no-argument
 * constructor lets the library create empty instances. The four-argument constructor fills every
 * column in one call, including id.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Description： 该实体反映的是题目与考点之间的关系
 */
@Table(name = "ti_title_exampoint")
public class TitleExampoint {
    /**
     * Boolean.FALSE unboxes to false, so the println never runs. The class reference to
     * AntilazyLoad stays in the constructor but is never reached at run time.
     */
    public TitleExampoint() {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
    public TitleExampoint(int id, int titile_id, int ep_id, int sort_number) {
        // 热修复：引用补丁包中的类，防止本类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.titile_id = titile_id;
        this.ep_id = ep_id;
        this.sort_number = sort_number;
    }

    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "titile_id")
    private int titile_id;
    @Column(column = "ep_id")
    private int ep_id;
    @Column(column = "sort_number")
    private int sort_number;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTitile_id() {
        return titile_id;
    }

    public void setTitile_id(int titile_id) {
        this.titile_id = titile_id;
    }

    public int getEp_id() {
        return ep_id;
    }

    public void setEp_id(int ep_id) {
        this.ep_id = ep_id;
    }

    public int getSort_number() {
        return sort_number;
    }

    public void setSort_number(int sort_number) {
        this.sort_number = sort_number;
    }

    @Override
    public String toString() {
        return "TitleExampoint{" +
                "id=" + id +
                ", titile_id=" + titile_id +
                ", ep_id=" + ep_id +
                ", sort_number=" + sort_number +
                '}';
    }
}
