/*
 * A ti_title_parent row read through xUtils annotations; only type_code is exposed, so the shared
 * stem's type can be read without loading its titles.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/** The stem that the titles of a composite question share (ti_title_parent), with its title type. */
@Table(name = "ti_title_parent")
public class ParentTitle {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "type_code")
    private int type_code;

    public int getType_code() { return type_code; }
}
