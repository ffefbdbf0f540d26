/*
 * A mutable data holder with eighteen private fields, each read by one getter and replaced by one
 * setter. An instance is filled either all at once through the all-fields constructor or by the
 * no-argument constructor followed by setters; no call order is required. Nothing is shared
 * between instances, and no method validates, copies or synchronizes. toString reads every field
 * to build a one-line text form for logging or debugging.
 */
package com.evdanix.zhibo.bean;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * Message description holder. position and skuName are typed as Object, so whatever value is set
 * is kept as is; toString prints them through their own toString.
 */
public class Msgdesc {
   private int id;
    private int type;
    /**
     * Because position and skuName are declared as Object, callers must cast or check with
     * instanceof when reading them, and a wrong cast fails in the caller, not here.
     */
    private Object position;
    private String url;
    private int sku;
    private Object skuName;
    private int appType;
    private String title;
    private String content;
    private String image;
    private int publishType;
    /**
     * publishTime, createTime and endTime are plain longs that nothing here compares, so an
     * endTime earlier than createTime is stored without complaint.
     */
    private long publishTime;
    private int viewNum;
    /**
     * The counters are plain ints with no bounds, so negative values are kept as given.
     */
    private int wapShareNum;
    private int appShareNum;
    private long createTime;
    private long endTime;
    private int hasContent;

    /**
     * All-fields constructor. Values are stored exactly as passed, with no validation and no
     * defaults.
     */
    public Msgdesc(int id, int type, Object position, String url, int sku, Object skuName, int appType, String title, String content, String image, int publishType, long publishTime, int viewNum, int wapShareNum, int appShareNum, long createTime, long endTime, int hasContent) {
        // Boolean.FALSE unboxes to false, so this print never runs; only the reference to
        // AntilazyLoad remains.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // Each parameter shares its field's name, so the this. prefix is what reaches the field;
        // without it the parameter would be assigned to itself and the field would keep its
        // default.
        this.id = id;
        this.type = type;
        this.position = position;
        this.url = url;
        this.sku = sku;
        this.skuName = skuName;
        this.appType = appType;
        this.title = title;
        this.content = content;
        this.image = image;
        this.publishType = publishType;
        this.publishTime = publishTime;
        this.viewNum = viewNum;
        this.wapShareNum = wapShareNum;
        this.appShareNum = appShareNum;
        this.createTime = createTime;
        this.endTime = endTime;
        this.hasContent = hasContent;
    }

    public int getId() {
        return id;
    }

    /**
     * Setters overwrite the field with no checks, and nothing guards against concurrent access, so
     * an instance shared across threads needs outside locking.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored reference itself, so changes made to a mutable position object also show
     * through this instance.
     */
    public Object getPosition() {
        return position;
    }

    public void setPosition(Object position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSku() {
        return sku;
    }

    public void setSku(int sku) {
        this.sku = sku;
    }

    public Object getSkuName() {
        return skuName;
    }

    public void setSkuName(Object skuName) {
        this.skuName = skuName;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getPublishType() {
        return publishType;
    }

    public void setPublishType(int publishType) {
        this.publishType = publishType;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getWapShareNum() {
        return wapShareNum;
    }

    public void setWapShareNum(int wapShareNum) {
        this.wapShareNum = wapShareNum;
    }

    public int getAppShareNum() {
        return appShareNum;
    }

    public void setAppShareNum(int appShareNum) {
        this.appShareNum = appShareNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * hasContent is an int, not a boolean, so any int value is stored and returned unchanged.
     */
    public int getHasContent() {
        return hasContent;
    }

    public void setHasContent(int hasContent) {
        this.hasContent = hasContent;
    }

    /**
     * No-argument constructor. Every field stays at its Java default: 0, 0L or null.
     */
    public Msgdesc() {
        // This is the same never-taken branch as in the all-fields constructor, so each
        // constructor keeps its own reference to AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The string is rebuilt by concatenation on every call. A non-null position or skuName is
     * printed through its own toString, so an exception thrown there escapes from this method.
     */
    @Override
    public String toString() {
        // Only title, content and image are quoted; url and the other fields are printed bare, and
        // null prints as "null".
        return "Msgdesc{" +
                "id=" + id +
                ", type=" + type +
                ", position=" + position +
                ", url=" + url +
                ", sku=" + sku +
                ", skuName=" + skuName +
                ", appType=" + appType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", image='" + image + '\'' +
                ", publishType=" + publishType +
                ", publishTime=" + publishTime +
                ", viewNum=" + viewNum +
                ", wapShareNum=" + wapShareNum +
                ", appShareNum=" + appShareNum +
                ", createTime=" + createTime +
                ", endTime=" + endTime +
                ", hasContent=" + hasContent +
                '}';
    }

}
