/*
 * Holds a tree of special practices in which each node has a long id, a name, a hot degree, a
 * proportion, rates, the state of the last attempt and its sub-practices as the same class. The
 * whole tree is Serializable together.
 */
package com.evdanix.qbank.bean.special;

import java.util.ArrayList;

/**
 * A special practice (papers/specials), with the special practices under it.
 */
public class SpecialListEntity implements java.io.Serializable {
    private long id;
    private String name;
    private int hotDegree;
    private double proportion;
    /**
     * accuracy is the only rate with a setter, so it can be changed in place while lastAccuracy
     * keeps the sent value.
     */
    private double accuracy;
    private double lastAccuracy;
    private int doCount;
    private int lastDoStatus;
    private String lastDoUserPaperId;
    /**
     * Stays null unless filled; a walk over the tree must stop on null as well as on empty.
     */
    private ArrayList<SpecialListEntity> specials;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHotDegree() {
        return hotDegree;
    }

    public double getProportion() {
        return proportion;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public double getLastAccuracy() {
        return lastAccuracy;
    }

    public int getDoCount() {
        return doCount;
    }

    public int getLastDoStatus() {
        return lastDoStatus;
    }

    public String getLastDoUserPaperId() {
        return lastDoUserPaperId;
    }

    public ArrayList<SpecialListEntity> getSpecials() {
        return specials;
    }

    public void setSpecials(ArrayList<SpecialListEntity> specials) {
        this.specials = specials;
    }
}
