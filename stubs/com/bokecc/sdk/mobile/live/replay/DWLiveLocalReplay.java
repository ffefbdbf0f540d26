// Stand-in for the CC replay SDK's com.bokecc.sdk.mobile.live.replay.DWLiveLocalReplay: plays a lesson from its downloaded
// files through the SDK's own engine, which is not here. It keeps what it is handed; start() tells the listener (on the
// main thread) that the files cannot be played, and a missing folder is reported as such.
package com.bokecc.sdk.mobile.live.replay;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;

public class DWLiveLocalReplay {
    private static final DWLiveLocalReplay INSTANCE = new DWLiveLocalReplay();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DWLiveLocalReplayListener listener;
    private DWReplayPlayer player;
    private DocView docView;
    private String fileDir;

    public static DWLiveLocalReplay getInstance() {
        return INSTANCE;
    }

    public void setReplayParams(DWLiveLocalReplayListener listener, DWReplayPlayer player, DocView docView, String dir) {
        this.listener = listener;
        this.player = player;
        this.docView = docView;
        this.fileDir = dir;
    }

    public void start() {
        final DWLiveLocalReplayListener current = listener;
        if (current == null) {
            return;
        }
        final String reason = fileDir == null || !new File(fileDir).isDirectory()
                ? "replay folder not found: " + fileDir : "no CC replay engine to play " + fileDir;
        mainHandler.post(() -> current.onException(new DWLiveException(ErrorCode.PROCESS_FAIL, reason)));
    }

    public void onDestroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
        player = null;
        docView = null;
    }
}
