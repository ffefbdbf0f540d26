/*
 * A ti_title_item row read through xUtils annotations; the rows that share a title_id together
 * make up that title's key. It is Serializable, so the items can travel along with their title.
 */
package com.example.duia.olqbank.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A key item of a multi-part title (ti_title_item): a blank's answer, or an accounting entry's
 * direction (loan_type), account (item_name) and amount (price).
 */
@Table(name = "ti_title_item")
public class Title_item implements Serializable {
    @Column(column = "id")
    @NoAutoIncrement
    private int id;
    @Column(column = "title_id")
    private int title_id;
    @Column(column = "answer")
    private String answer;
    @Column(column = "loan_type")
    private String loan_type;
    @Column(column = "item_name")
    private String item_name;
    /**
     * A double, so amounts keep their fractions; loan_type is a String and not a fixed code.
     */
    @Column(column = "price")
    private double price;

    public int getId() { return id; }
    public int getTitle_id() { return title_id; }
    public String getAnswer() { return answer; }
    public String getLoan_type() { return loan_type; }
    public String getItem_name() { return item_name; }
    public double getPrice() { return price; }
}
