/*
 * Maps one row of the zhenti_predict table to a plain bean: a caller-assigned id, an integer
 * score, a join time held as an int, and the sku and subject the row belongs to. The xUtils Column
 * annotations tie each field to the column of the same name. The setters and the two constructors
 * are the only ways its state changes.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "zhenti_predict")
public class ZhentiPredict {
    /**
     * The id is not auto-incremented by the database, so it must be set before the row is saved.
     */
    @NoAutoIncrement
    @Column(column = "id")
    private int id;
    @Column(column = "get_score")
    private int get_score;
    @Column(column = "join_time")
    private int join_time;
    @Column(column = "sku_id")
    private int sku_id;
    @Column(column = "subject")
    private String subject;
    @Column(column = "subject_code")
    private int subject_code;

    /**
     * The branch never runs, since Boolean.FALSE unboxes to false. This constructor leaves every
     * field at its default so the database layer can fill them.
     */
    public ZhentiPredict(){
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Copies the six arguments into their fields unchanged.
     */
    public ZhentiPredict(int id, int get_score, int join_time, int sku_id, String subject, int subject_code) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.get_score = get_score;
        this.join_time = join_time;
        this.sku_id = sku_id;
        this.subject = subject;
        this.subject_code = subject_code;
    }

    /**
     * Lists every field in declaration order and quotes only subject, so a null subject prints as
     * subject='null'.
     */
    @Override
    public String toString() {
        return "ZhentiPredict{" +
                "id=" + id +
                ", get_score=" + get_score +
                ", join_time=" + join_time +
                ", sku_id=" + sku_id +
                ", subject='" + subject + '\'' +
                ", subject_code=" + subject_code +
                '}';
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGet_score() {
        return get_score;
    }

    public void setGet_score(int get_score) {
        this.get_score = get_score;
    }

    public int getJoin_time() {
        return join_time;
    }

    public void setJoin_time(int join_time) {
        this.join_time = join_time;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(int subject_code) {
        this.subject_code = subject_code;
    }
}
