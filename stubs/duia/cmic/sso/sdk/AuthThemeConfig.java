// Stand-in for the China Mobile one-key login SDK's page theme (AuthThemeConfig): the settings its terms page
// reads. The SDK is not served; the defaults are the SDK's own "nothing customised" values.
package duia.cmic.sso.sdk;

public class AuthThemeConfig {

    private int clauseLayoutResID = -1;
    private String clauseLayoutReturnID;
    private int appLanguageType;
    private int statusBarColor;
    private boolean lightColor;

    public int getClauseLayoutResID() {
        return clauseLayoutResID;
    }

    public String getClauseLayoutReturnID() {
        return clauseLayoutReturnID;
    }

    /** 0 simplified Chinese, 1 traditional Chinese, 2 English: an index into ClauseStrings.DEFAULT_CLAUSE_TITLES. */
    public int getAppLanguageType() {
        return appLanguageType;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public boolean isLightColor() {
        return lightColor;
    }
}
