package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 首页的视频列表项（首页只用作列表的类型，不读它的内容）。
 */
public class VideoCourseBean {
}
