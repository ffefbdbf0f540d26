/*
 * Holds a subject's long id and its name; being Serializable, a list of subjects can be put into
 * an Intent or Bundle.
 */
package com.evdanix.qbank.bean.home;

/**
 * A subject of the current SKU (subject/list).
 */
public class HomeSubjectEntity implements java.io.Serializable {
    private long id;
    private String subName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }
}
