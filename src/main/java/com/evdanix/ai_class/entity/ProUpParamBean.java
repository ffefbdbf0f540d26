/*
 * Both flags are strings compared with "1". A null field means that case does not apply, and with
 * no setters the values come only from parsing.
 */
package com.evdanix.ai_class.entity;

/**
 * 专题课的专属特权（班主任微信）：已开通时 openProPu 有值（"1" 为要弹出已开通弹窗），
 * 未开通时 noOpenProPu 有值（"1" 为要弹出开通弹窗）。
 */
public class ProUpParamBean {
    private String openProPu;
    private String noOpenProPu;

    public String getOpenProPu() {
        return openProPu;
    }

    public String getNoOpenProPu() {
        return noOpenProPu;
    }
}
