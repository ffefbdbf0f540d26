/*
 * Read-only WeChat Pay prepay parameters. All six, the timestamp included, are strings that are
 * passed on as text.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 微信支付的预支付参数
 */
public class WxPayBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Comes with the other fields; this class never computes or checks it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
