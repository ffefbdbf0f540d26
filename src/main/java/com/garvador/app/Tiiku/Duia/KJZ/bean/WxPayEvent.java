/*
 * Event for payment or login results. comId stays null unless it is assigned after construction.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 支付与登录结果的EventBus消息：type为结果类型（5 登录完成），comId为商品id
 */
public class WxPayEvent {

    public int type;
    public String comId;

    public WxPayEvent(int type) {
        this.type = type;
    }
}
