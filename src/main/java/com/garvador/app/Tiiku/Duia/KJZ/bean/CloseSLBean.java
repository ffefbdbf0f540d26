/*
 * EventBus payload carrying one flag, which stays false unless setClose is called.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 关闭侧滑菜单的事件（EventBus）
 */
public class CloseSLBean {

    private boolean close;

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
