/*
 * Turns on remote debugging for the app's WebViews when init runs.
 */
package devtools;

import android.content.Context;
import android.webkit.WebView;

/**
 * Developer tools, started only outside the release environment: WebView debugging.
 */
public class DevToolHelper {
    private static final DevToolHelper INSTANCE = new DevToolHelper();

    public static DevToolHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The setting is process-wide and covers every WebView in the app.
        WebView.setWebContentsDebuggingEnabled(true);
    }
}
