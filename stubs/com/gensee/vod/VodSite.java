// Stand-in for the Gensee SDK's com.gensee.vod.VodSite: asks a Gensee site for a recorded lesson. No Gensee site can be
// reached here, so each request answers the listener (on the main thread) with the "site unavailable" error, -103.
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;
import com.gensee.entity.VodObject;

public class VodSite {
    public static final int ERR_SITE_UNAVAILABLE = -103;

    /** Told of the lesson a request found, its details, or the error. */
    public interface OnVodListener {
        void onVodObject(String vodId);

        void onVodErr(int errCode);

        void onVodDetail(VodObject vodObject);
    }

    private final Context context;
    private OnVodListener listener;

    public VodSite(Context context) {
        this.context = context;
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(InitParam param) {
        final OnVodListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> current.onVodErr(ERR_SITE_UNAVAILABLE));
        }
    }
}
