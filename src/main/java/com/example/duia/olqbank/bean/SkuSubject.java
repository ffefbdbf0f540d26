/*
 * A sku_subject row read through xUtils' DbUtils; each row pairs an exam (sku, sku_name) with one
 * of its subjects (subject_code, subject_name), and the subject adapters list these rows.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/** A subject of an exam (sku) in the bundled question database (sku_subject). */
@Table(name = "sku_subject")
public class SkuSubject {
    /**
     * The stored key, never generated, and it has no getter.
     */
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "sku")
    private int sku;
    @Column(column = "sku_name")
    private String sku_name;
    @Column(column = "subject_code")
    private int subject_code;
    @Column(column = "subject_name")
    private String subject_name;

    public int getSku() { return sku; }
    public String getSku_name() { return sku_name; }
    public int getSubject_code() { return subject_code; }
    public String getSubject_name() { return subject_name; }
}
