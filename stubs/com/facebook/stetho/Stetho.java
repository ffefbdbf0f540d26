// Stand-in for Stetho (com.facebook.stetho.Stetho), the bridge that lets Chrome's developer tools inspect the app: no such
// debugging host is here, so starting it does nothing.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {
    /**
     * This is empty here, while Stetho's own starts the server that Chrome DevTools connects to.
     */
    public static void initializeWithDefaults(Context context) {
    }
}
