/*
 * Holds one Bundle for the whole process, so a screen stores what it was opened with and later
 * screens read the same object back.
 */
package duia.duiaapp.login.core.helper;

import android.os.Bundle;

/**
 * Keeps the "scheme" bundle that the last caller of the login screen handed over (position, scene,
 * DUIA_AUTH_LOGIN, sjjFastLogin), for the screens that follow.
 */
public class LoginIntentHelper {

    private static final LoginIntentHelper INSTANCE = new LoginIntentHelper();

    private Bundle bundle = new Bundle();

    public static LoginIntentHelper getInstance() {
        return INSTANCE;
    }

    public Bundle getBundle() {
        // Returns the held object itself, so a change made by one reader is seen by all later
        // readers.
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        // A null argument becomes an empty Bundle, so getBundle never returns null.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }
}
