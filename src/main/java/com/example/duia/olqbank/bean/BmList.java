/*
 * Holds a parent id and a list of Title objects. The constructor and setList store the very list
 * passed in, so later changes to that list show through getList and toString.
 */
package com.example.duia.olqbank.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;

public class BmList {

    private int parentId;
    private ArrayList<Title> list;

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public ArrayList<Title> getList() {
        return list;
    }

    public void setList(ArrayList<Title> list) {
        this.list = list;
    }

    public BmList(int parentId, ArrayList<Title> list) {
        // Boolean.FALSE unboxes to false, so the print never runs; the block only places a
        // reference to AntilazyLoad here.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.parentId = parentId;
        this.list = list;
    }

    @Override
    public String toString() {
        return "BmList{" +
                "parentId=" + parentId +
                ", list=" + list +
                '}';
    }
}
