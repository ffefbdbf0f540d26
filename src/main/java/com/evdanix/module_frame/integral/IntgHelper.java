/*
 * Holds one eager singleton whose callback field starts as a forwarder to
 * IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity. Callers fetch the callback
 * with getIntgCallBack and invoke it, and the showSignDialog flag passes through unchanged.
 */
package com.evdanix.module_frame.integral;

/**
 * 积分模块跳往应用其他页面的入口；默认交给 IntegralAExportHelper，应用可换成自己的。
 */
public class IntgHelper {
    public interface IntgCallBack {
        void jumpIntegralCenterNewActivity(boolean showSignDialog);
    }

    private static final IntgHelper INSTANCE = new IntgHelper();
    private IntgCallBack intgCallBack = new IntgCallBack() {
        @Override
        public void jumpIntegralCenterNewActivity(boolean showSignDialog) {
            IntegralAExportHelper.getInstance().jumpIntegralCenterNewActivity(showSignDialog);
        }
    };

    public static IntgHelper getInstance() {
        return INSTANCE;
    }

    public IntgCallBack getIntgCallBack() {
        return intgCallBack;
    }
}
