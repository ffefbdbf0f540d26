/*
 * Entity that xUtils maps onto the ChapterList table, with one field per @Column whose string
 * names the table column. Objects are built either empty and then filled through the setters, or
 * all at once through the twelve-argument constructor; toString renders every field.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 *章节练习数据列表实体类
 */
@Table(name = "ChapterList")
public class ChapterList {

    /**
     * The column strings, not the field names, are what the database sees, so renaming a column
     * string points the field at a different table column.
     */
    @Column(column = "paper_id")
    private int paper_id;
    @Column(column = "sku_id")
    private int sku_id;
    @Column(column = "subject")
    private String subject;
    @Column(column = "subject_code")
    private int subject_code;
    @Column(column = "chapter_code")
    private int  chapter_code;
    @Column(column = "chapter_name")
    private String  chapter_name;
    @Column(column = "chapter_status")
    private int  chapter_status;
    @Column(column = "paper_name")
    private String  paper_name;
    @Column(column = "updator_username")
    private String  updator_username;
    @Column(column = "status")
    private int  status;
    /**
     * Kept as a double, so a fractional score such as 87.5 survives storage and shows in toString
     * as 87.5.
     */
    @Column(column = "get_score")
    private double  get_score;
    /**
     * The column string and the field share the spelling diffculty_level; both must change
     * together with any table that already uses that name.
     */
    @Column(column = "diffculty_level")
    private int  diffculty_level;

    /**
     * Leaves every field at its Java default (0 for the ints, 0.0 for get_score, null for the
     * Strings) until setters fill them. The Boolean.FALSE branch never runs and only references
     * AntilazyLoad.
     */
    public ChapterList() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * Assigns the twelve arguments straight to the fields in declaration order, with no checks.
     * Neighbouring parameters of the same type (paper_id and sku_id, subject_code and
     * chapter_code, paper_name and updator_username) can be swapped without a compile error.
     */
    public ChapterList(int paper_id, int sku_id, String subject, int subject_code, int chapter_code, String chapter_name, int chapter_status, String paper_name, String updator_username, int status, double get_score, int diffculty_level) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.paper_id = paper_id;
        this.sku_id = sku_id;
        this.subject = subject;
        this.subject_code = subject_code;
        this.chapter_code = chapter_code;
        this.chapter_name = chapter_name;
        this.chapter_status = chapter_status;
        this.paper_name = paper_name;
        this.updator_username = updator_username;
        this.status = status;
        this.get_score = get_score;
        this.diffculty_level = diffculty_level;
    }

    /**
     * Strings are wrapped in single quotes and numbers are not, so a null chapter_name prints as
     * chapter_name='null'.
     */
    @Override
    public String toString() {
        return "ChapterList{" +
                "paper_id=" + paper_id +
                ", sku_id=" + sku_id +
                ", subject='" + subject + '\'' +
                ", subject_code=" + subject_code +
                ", chapter_code=" + chapter_code +
                ", chapter_name='" + chapter_name + '\'' +
                ", chapter_status=" + chapter_status +
                ", paper_name='" + paper_name + '\'' +
                ", updator_username='" + updator_username + '\'' +
                ", status=" + status +
                ", get_score=" + get_score +
                ", diffculty_level=" + diffculty_level +
                '}';
    }

    /**
     * The getters and setters below read and write the fields directly, with no validation or
     * conversion.
     */
    public int getPaper_id() {
        return paper_id;
    }

    public void setPaper_id(int paper_id) {
        this.paper_id = paper_id;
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

    public int getChapter_code() {
        return chapter_code;
    }

    public void setChapter_code(int chapter_code) {
        this.chapter_code = chapter_code;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public int getChapter_status() {
        return chapter_status;
    }

    public void setChapter_status(int chapter_status) {
        this.chapter_status = chapter_status;
    }

    public String getPaper_name() {
        return paper_name;
    }

    public void setPaper_name(String paper_name) {
        this.paper_name = paper_name;
    }

    public String getUpdator_username() {
        return updator_username;
    }

    public void setUpdator_username(String updator_username) {
        this.updator_username = updator_username;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getGet_score() {
        return get_score;
    }

    public void setGet_score(double get_score) {
        this.get_score = get_score;
    }

    public int getDiffculty_level() {
        return diffculty_level;
    }

    public void setDiffculty_level(int diffculty_level) {
        this.diffculty_level = diffculty_level;
    }

}
