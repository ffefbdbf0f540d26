/*
 * A Serializable holder of one id. QbankApi.setUser stores only getId(), and a null Users is
 * stored as 0.
 */
package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * The question bank's user: the host app hands it to QbankApi.setUser with the logged-in user's id
 * (0 for a user who is not logged in).
 */
public class Users implements Serializable {
    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
