/*
 * Carries a login flag and a page index, set through the two setters; the class offers no getters
 * for them.
 */
package com.garvador.app.Tiiku.Duia.KJZ.bean;

/**
 * 离开个人信息页时发出：是否登录着，回到"我的"的第几页
 */
public class LogintoPersonBean {

    private boolean islogin;
    private int currentindex;

    public void setIslogin(boolean islogin) {
        this.islogin = islogin;
    }

    public void setCurrentindex(int currentindex) {
        this.currentindex = currentindex;
    }
}
