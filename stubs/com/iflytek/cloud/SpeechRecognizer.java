// Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer: recognizes speech through iFlytek's cloud, which cannot be
// reached here. It keeps its parameters; a session ends at once (on the main thread) with the "no network" error 20001.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    public static final int ERROR_NO_NETWORK = 20001;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        // Always gives a recognizer, where the MSC SDK gives null while SpeechUtility has not been
        // created.
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            listener.onInit(0);
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        listening = true;
        mainHandler.post(() -> {
            if (listening) {
                listening = false;
                listener.onError(new SpeechError(ERROR_NO_NETWORK, "speech recognition service not reachable"));
            }
        });
        return 0;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public boolean isListening() {
        return listening;
    }

    public boolean destroy() {
        cancel();
        return true;
    }
}
