package com.example.duia.olqbank.bean;

import java.io.Serializable;

/** A question of the question bank: its type, stem (des, html) and the four choices. */
public class Title implements Serializable {
    private int id;
    private int parent_id;
    private int type_code;
    private String des;
    private String itemA;
    private String itemB;
    private String itemC;
    private String itemD;

    public int getId() { return id; }
    public int getParent_id() { return parent_id; }
    public int getType_code() { return type_code; }
    public String getDes() { return des; }
    public String getItemA() { return itemA; }
    public String getItemB() { return itemB; }
    public String getItemC() { return itemC; }
    public String getItemD() { return itemD; }
}
