/*
 * A plain Gson bean for one notice from getImportantMessage; createTime is a long, and hasContent
 * is an int flag, not a boolean.
 */
package com.example.duia.olqbank.bean;

/** An important notice of a subject: its id, title, time, image and whether it has a page (hasContent 1). */
public class PushMessageInfo {
    private int id;
    private int sku;
    private String title;
    private long createTime;
    private String image;
    private int hasContent;

    public int getId() { return id; }
    public int getSku() { return sku; }
    public String getTitle() { return title; }
    public long getCreateTime() { return createTime; }
    public String getImage() { return image; }
    public int getHasContent() { return hasContent; }
}
