/*
 * Holds the update answer as an int flag and the update time as the server's string; nothing here
 * parses the time or interprets the flag.
 */
package com.evdanix.qbank.bean.home;

/**
 * Whether the testing points changed since the last visit (points/update).
 */
public class HomePointsUpdateEntity {
    private int update;
    private String updateTime;

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
