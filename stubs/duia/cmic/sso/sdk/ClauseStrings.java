// Stand-in for the China Mobile one-key login SDK's default terms-page titles, one per AuthThemeConfig language.
package duia.cmic.sso.sdk;

public final class ClauseStrings {

    public static final String[] DEFAULT_CLAUSE_TITLES = {"服务条款", "服務條款", "Terms of Service"};

    private ClauseStrings() {
    }
}
