/*
 * A serializable record of one homework paper: its numeric id, its name, a status code and the
 * string id of the user's own copy.
 */
package com.evdanix.qbank.bean;

/**
 * A homework paper (papers/homework/list).
 */
public class HomeWorkEntity implements java.io.Serializable {
    /**
     * id is a long while userPaperId is a string; they are separate keys, and either one may be
     * needed to open the paper.
     */
    private long id;
    private String name;
    private int status;
    private String userPaperId;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }
}
