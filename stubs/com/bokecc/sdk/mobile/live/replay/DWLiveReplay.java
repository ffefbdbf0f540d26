// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.DWLiveReplay: the online replay client. The CC service
// cannot be reached here, so it keeps what it is handed and answers as on a machine without it: the login fails (the
// login listener's onException, on the main thread), starting a replay fails the same way on the replay listener.
package com.bokecc.sdk.mobile.live.replay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

public class DWLiveReplay {
    private static final DWLiveReplay INSTANCE = new DWLiveReplay();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveReplayLoginListener loginListener;
    private ReplayLoginInfo loginInfo;
    private DWLiveReplayListener listener;
    private DWReplayPlayer player;
    private DocView docView;

    public static DWLiveReplay getInstance() {
        return INSTANCE;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        loginListener = listener;
        loginInfo = info;
    }

    public void startLogin() {
        final DWLiveReplayLoginListener current = loginListener;
        if (current != null) {
            mainHandler.post(() -> current.onException(noService()));
        }
    }

    public void setReplayParams(DWLiveReplayListener listener, Context context, DWReplayPlayer player, DocView docView) {
        this.listener = listener;
        this.player = player;
        this.docView = docView;
    }

    public void setReplayPlayer(DWReplayPlayer player) {
        this.player = player;
    }

    public void setReplayDocView(DocView docView) {
        this.docView = docView;
    }

    public void start() {
        final DWLiveReplayListener current = listener;
        if (current != null) {
            mainHandler.post(() -> current.onException(noService()));
        }
    }

    public void stop() {
        mainHandler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stop();
        }
    }

    public void onDestroy() {
        stop();
        listener = null;
        loginListener = null;
        player = null;
        docView = null;
    }

    public void changeDocBackgroundColor(String color) {
        if (docView != null) {
            docView.setBackgroundColor(android.graphics.Color.parseColor(color));
        }
    }

    private static DWLiveException noService() {
        return new DWLiveException(ErrorCode.NETWORK_ERROR, "CC replay service not reachable");
    }
}
