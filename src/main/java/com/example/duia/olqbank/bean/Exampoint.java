/*
 * Entity that xUtils maps onto the ti_exampoint table, keyed by an id the caller supplies rather
 * than one the database generates. Apart from the primitive int id, the numeric columns are boxed
 * Integers, so a column left empty can be held as null instead of 0. Instances are filled either
 * through setters after the empty constructor or all at once through the eighteen-argument
 * constructor; toString lists every field.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import io.github.bunnyblue.droidfix.AntilazyLoad;

@Table(name = "ti_exampoint")
public class Exampoint {

    /**
     * id is not generated on insert, so it must be set before saving. Because it is a primitive,
     * an unset id is 0 rather than null.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;

    @Column(column = "name")
    private String name;

    /**
     * Integer rather than int: the getter returns null when the field is unset, and assigning that
     * to an int variable throws NullPointerException on unboxing.
     */
    @Column(column = "parent_id")
    private Integer parent_id;

    @Column(column = "sku_id")
    private Integer sku_id;

    @Column(column = "subject")
    private String subject;

    @Column(column = "subject_code")
    private Integer subject_code;

    @Column(column = "creator")
    private String creator;

    /**
     * The timestamps are kept as Strings, so this class does no parsing or date checks;
     * create_time and update_time hold whatever text was supplied.
     */
    @Column(column = "create_time")
    private String create_time;

    @Column(column = "updator")
    private String updator;

    @Column(column = "update_time")
    private String update_time;

    @Column(column = "serial")
    private Integer serial;

    /**
     * diffculty_level is a String, while the three numbered diffculty_level columns below are
     * Integers. They are stored separately, and nothing here derives one from the other.
     */
    @Column(column = "diffculty_level")
    private String diffculty_level;

    @Column(column = "status")
    private Integer status;

    @Column(column = "diffculty_level_1")
    private Integer diffculty_level_1;

    @Column(column = "diffculty_level_2")
    private Integer diffculty_level_2;

    @Column(column = "diffculty_level_3")
    private Integer diffculty_level_3;

    @Column(column = "score")
    private Integer score;

    @Column(column = "exam_type")
    private String exam_type;

    /**
     * Every field starts null except id, which starts at 0. The Boolean.FALSE branch never runs
     * and only references AntilazyLoad.
     */
    public Exampoint() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }


    /**
     * Assigns the eighteen arguments in declaration order with no validation and accepts null for
     * every boxed or String parameter. Adjacent parameters of one type, such as creator through
     * update_time or the three diffculty_level_N Integers, can be swapped without a compile error.
     */
    public Exampoint(int id, String name, Integer parent_id, Integer sku_id, String subject, Integer subject_code, String creator, String create_time, String updator, String update_time, Integer serial, String diffculty_level, Integer status, Integer diffculty_level_1, Integer diffculty_level_2, Integer diffculty_level_3, Integer score, String exam_type) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.id = id;
        this.name = name;
        this.parent_id = parent_id;
        this.sku_id = sku_id;
        this.subject = subject;
        this.subject_code = subject_code;
        this.creator = creator;
        this.create_time = create_time;
        this.updator = updator;
        this.update_time = update_time;
        this.serial = serial;
        this.diffculty_level = diffculty_level;
        this.status = status;
        this.diffculty_level_1 = diffculty_level_1;
        this.diffculty_level_2 = diffculty_level_2;
        this.diffculty_level_3 = diffculty_level_3;
        this.score = score;
        this.exam_type = exam_type;
    }

    /**
     * serial is an Integer yet printed inside quotes, so 5 appears as serial='5' and null as
     * serial='null'. exam_type is a String printed without quotes, so "A" appears as exam_type=A.
     */
    @Override
    public String toString() {
        return "Exampoint{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", parent_id=" + parent_id +
                ", sku_id=" + sku_id +
                ", subject='" + subject + '\'' +
                ", subject_code=" + subject_code +
                ", creator='" + creator + '\'' +
                ", create_time='" + create_time + '\'' +
                ", updator='" + updator + '\'' +
                ", update_time='" + update_time + '\'' +
                ", serial='" + serial + '\'' +
                ", diffculty_level='" + diffculty_level + '\'' +
                ", status=" + status +
                ", diffculty_level_1=" + diffculty_level_1 +
                ", diffculty_level_2=" + diffculty_level_2 +
                ", diffculty_level_3=" + diffculty_level_3 +
                ", score=" + score +
                ", exam_type=" + exam_type +
                '}';
    }

    /**
     * The accessors from here on pass boxed values through unchanged, null included.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getParent_id() {
        return parent_id;
    }

    public void setParent_id(Integer parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getSku_id() {
        return sku_id;
    }

    public void setSku_id(Integer sku_id) {
        this.sku_id = sku_id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getSubject_code() {
        return subject_code;
    }

    public void setSubject_code(Integer subject_code) {
        this.subject_code = subject_code;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdator() {
        return updator;
    }

    public void setUpdator(String updator) {
        this.updator = updator;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public Integer getSerial() {
        return serial;
    }

    public void setSerial(Integer serial) {
        this.serial = serial;
    }

    public String getDiffculty_level() {
        return diffculty_level;
    }

    public void setDiffculty_level(String diffculty_level) {
        this.diffculty_level = diffculty_level;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getDiffculty_level_1() {
        return diffculty_level_1;
    }

    public void setDiffculty_level_1(Integer diffculty_level_1) {
        this.diffculty_level_1 = diffculty_level_1;
    }

    public Integer getDiffculty_level_2() {
        return diffculty_level_2;
    }

    public void setDiffculty_level_2(Integer diffculty_level_2) {
        this.diffculty_level_2 = diffculty_level_2;
    }

    public Integer getDiffculty_level_3() {
        return diffculty_level_3;
    }

    public void setDiffculty_level_3(Integer diffculty_level_3) {
        this.diffculty_level_3 = diffculty_level_3;
    }

    /**
     * Returns null when score was never set, and int s = getScore() then throws
     * NullPointerException.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }
}
