/*
 * getViewerToken reads the stored LvData at each call, so it follows whichever course was opened
 * last.
 */
package duia.living.sdk.core.floatwindow;

import duia.living.sdk.core.helper.jump.LVDataTransfer;

/**
 * 登录 CC 直播/回放的共同部分。
 */
public abstract class BaseLoginCC {

    /** 用 token 登录时的观看者 token：打开课程时带入的第三方登录 token */
    public String getViewerToken() {
        return LVDataTransfer.getInstance().getLvData().threeLoginToken;
    }
}
