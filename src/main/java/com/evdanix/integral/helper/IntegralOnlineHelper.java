/*
 * Eagerly created singleton that reads online configuration parameters through OnlineConfigAgent
 * with the application context.
 */
package com.evdanix.integral.helper;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;
import com.evdanix.tool_core.helper.AppContextHelper;

/**
 * 积分模块的在线参数。
 */
public class IntegralOnlineHelper {
    private static final IntegralOnlineHelper INSTANCE = new IntegralOnlineHelper();

    public static IntegralOnlineHelper getInstance() {
        return INSTANCE;
    }

    /** 在线参数 redEnvelopeShareMNpro 为 "1" 时，抢红包分享走微信小程序，否则分享网页。 */
    public boolean isRedEnvelopeShareMNpro() {
        // Comparing from the literal side yields false, not an exception, when getConfigParams
        // returns null.
        return "1".equals(OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "redEnvelopeShareMNpro"));
    }
}
