/*
 * A ti_chapter row read through xUtils' DbUtils: @Column maps each field to the column of that
 * name, and @NoAutoIncrement keeps id as stored instead of generating it.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/** A chapter of the bundled question database (ti_chapter); type 2 is a practice chapter tied to an exam point. */
@Table(name = "ti_chapter")
public class ChapterInfo {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "name")
    private String name;
    @Column(column = "type_code")
    private int type_code;
    @Column(column = "parent_id")
    private int parent_id;
    @Column(column = "sku")
    private int sku;
    @Column(column = "subject_code")
    private int subject_code;
    @Column(column = "sortNum")
    private int sortNum;
    @Column(column = "exampoint_id")
    private int exampoint_id;

    /**
     * Only id, name and exampoint_id are exposed; the other columns are loaded but have no
     * getters.
     */
    public int getId() { return id; }
    public String getName() { return name; }
    public int getExampoint_id() { return exampoint_id; }
}
