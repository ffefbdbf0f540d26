/*
 * Adapter that forwards each Gensee VodSite listener callback, unchanged, to a VodSiteCallBack, so
 * callers implement the contract interface rather than the library one.
 */
package com.evdanix.living_sdk.living.ui.record.castrecord;

import com.evdanix.living_sdk.living.ui.record.VodPlayContract;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

/**
 * 把点播站点的回调转给VodSiteCallBack。
 */
public class VodSiteListener implements VodSite.OnVodListener {

    /**
     * Every callback dereferences this field, so it must not be null.
     */
    private final VodPlayContract.VodSiteCallBack callBack;

    public VodSiteListener(VodPlayContract.VodSiteCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onVodObject(String vodId) {
        callBack.vodOnVodObject(vodId);
    }

    @Override
    public void onVodErr(int errCode) {
        callBack.vodOnVodErr(errCode);
    }

    @Override
    public void onVodDetail(VodObject vodObject) {
        callBack.vodOnVodDetail(vodObject);
    }
}
