package com.evdanix.qbankapp.appqbank.bean;

/**
 * 首页大列表的一项，原样缓存（MainListCache）。
 */
public class BigMainBean {
}
