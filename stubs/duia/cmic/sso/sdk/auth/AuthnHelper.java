// Stand-in for the China Mobile one-key login SDK's entry point (AuthnHelper). A sign-in service is not rebuilt:
// this only hands the page theme to the SDK's own views and never signs anybody in.
package duia.cmic.sso.sdk.auth;

import android.content.Context;

import duia.cmic.sso.sdk.AuthThemeConfig;

public class AuthnHelper {

    private static AuthnHelper instance;

    private AuthThemeConfig authThemeConfig = new AuthThemeConfig();

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public AuthThemeConfig getAuthThemeConfig() {
        return authThemeConfig;
    }
}
