/*
 * Reads one online config parameter per SKU, keyed by the prefix plus the id, so skuId 5 reads
 * "integralVipSku_5".
 */
package com.evdanix.tool_core.helper;

import com.evdanix.onlineconfig.api.OnlineConfigAgent;

/**
 * 各 SKU 可用积分兑换的会员商品，取自在线参数 "integralVipSku_&lt;skuId&gt;"（JSON：{"id":..,"money":..}）。
 */
public class SkuHelper {
    public static String getVipSkuJson(int skuId) {
        return OnlineConfigAgent.getInstance().getConfigParams(AppContextHelper.getContext(), "integralVipSku_" + skuId);
    }
}
