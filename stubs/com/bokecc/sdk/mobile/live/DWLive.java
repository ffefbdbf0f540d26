// Stand-in for the CC (bokecc) live SDK's com.bokecc.sdk.mobile.live.DWLive: the live-room client. The CC service cannot
// be reached here, so it keeps what it is handed and answers as on a machine without it: the login fails (the login
// listener's onException, on the main thread), starting a room fails the same way on the room listener, nothing is sent.
package com.bokecc.sdk.mobile.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLive {
    public enum PlayStatus {
        PREPARING, PLAYING
    }

    private static final DWLive INSTANCE = new DWLive();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveLoginListener loginListener;
    private LoginInfo loginInfo;
    private DWLiveListener listener;
    private DocView docView;
    private DWLivePlayer player;
    private String docBackgroundColor;

    public static DWLive getInstance() {
        return INSTANCE;
    }

    public void setDWLiveLoginParams(DWLiveLoginListener listener, LoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    public void startLogin() {
        final DWLiveLoginListener current = loginListener;
        if (current != null) {
            mainHandler.post(() -> current.onException(noService()));
        }
    }

    public void setDWLivePlayParams(DWLiveListener listener, Context context, DocView docView, DWLivePlayer player) {
        this.listener = listener;
        this.docView = docView;
        this.player = player;
    }

    public void start() {
        final DWLiveListener current = listener;
        if (current != null) {
            mainHandler.post(() -> current.onException(noService()));
        }
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stop();
        listener = null;
        loginListener = null;
        docView = null;
        player = null;
    }

    public void disConnectSpeak() {
    }

    public void changeDocBackgroundColor(String color) {
        docBackgroundColor = color;
        if (docView != null) {
            docView.setBackgroundColor(android.graphics.Color.parseColor(color));
        }
    }

    private static DWLiveException noService() {
        return new DWLiveException(ErrorCode.NETWORK_ERROR, "CC live service not reachable");
    }
}
