/*
 * Describes one courseware file of a large class. The id, name and source url have no setters, so
 * they keep whatever parsing put into them. Only the three download fields can change, and they
 * are set as a local copy is fetched. Being Serializable, the whole entity can be passed wherever
 * Java serialization is used.
 */
package com.evdanix.ai_class.entity;

import java.io.Serializable;

/**
 * 大班课的一份课件：文件名、地址与本地缓存（下载地址、文件、状态，5为已缓存）。
 */
public class CoursewareDownloadEntity implements Serializable {

    private long id;
    private String filename;
    private String url;
    private String downUrl;
    private String downFile;
    /**
     * This defaults to 0 until setDownState is called, so a new entity never reads as cached (5).
     */
    private int downState;

    public long getId() {
        return id;
    }

    public String getFilename() {
        return filename;
    }

    public String getUrl() {
        return url;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownFile() {
        return downFile;
    }

    public void setDownFile(String downFile) {
        this.downFile = downFile;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }
}
