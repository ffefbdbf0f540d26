package com.evdanix.teacher.bean;

/**
 * 视频列表中的一项（旧接口的返回类型）。
 */
public class VideoListItemBean {
}
