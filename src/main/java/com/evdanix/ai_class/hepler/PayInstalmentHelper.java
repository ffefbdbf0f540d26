/*
 * A thin wrapper that passes the order id, with the fixed source tag "study_index", to
 * WapJumpUtils.
 */
package com.evdanix.ai_class.hepler;

import android.content.Context;

import pay.freelogin.WapJumpUtils;

/**
 * 分期班级：去支付尾款（订单的免登录wap页）。
 */
public class PayInstalmentHelper {

    public static void jumpToPaymentOrder(Context context, String orderId) {
        WapJumpUtils.jumpToOrderDetail(context, orderId, "study_index");
    }
}
