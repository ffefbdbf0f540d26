// Stand-in for the Gensee SDK's live player com.gensee.player.Player: joins a Gensee live class, which cannot be reached
// here, so join() answers the listener (on the main thread) that joining failed with JOIN_CONNECT_FAILED.
package com.gensee.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

public class Player {
    public static final int JOIN_CONNECT_FAILED = 6;

    /** Told whether joining the live class worked (JOIN_* code). */
    public interface OnPlayListener {
        void onJoin(int result);
    }

    public void join(Context context, InitParam param, final OnPlayListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onJoin(JOIN_CONNECT_FAILED);
            }
        });
    }

    /** Public chat needs a joined class: never here. */
    public boolean chatWithPublic(String richText) {
        return false;
    }

    public void leave() {
    }
}
