/*
 * Banner data parsed by Gson from the home banner response. Its fields are set only by
 * deserialization and are exposed through getters; there are no setters.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 首页的广告位：图片、打开的地址与标题；type 4 是配小能咨询的广告。
 */
public class AdvertisingVo {

    private int id;
    private int type;
    private String image;
    private String url;
    private String title;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
