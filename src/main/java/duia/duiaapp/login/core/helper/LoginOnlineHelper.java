/*
 * Holds a single switch for the login screens in a singleton, and isOpenOnekeyLogin is the only
 * way to read it.
 */
package duia.duiaapp.login.core.helper;

/**
 * Login switches that the online configuration sets: whether one-key (carrier) login is offered.
 */
public class LoginOnlineHelper {

    private static final LoginOnlineHelper INSTANCE = new LoginOnlineHelper();

    private boolean openOnekeyLogin;

    public static LoginOnlineHelper getInstance() {
        return INSTANCE;
    }

    public boolean isOpenOnekeyLogin() {
        return openOnekeyLogin;
    }
}
