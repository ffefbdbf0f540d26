/*
 * Shows a clause page in a full-window dialog, with a title bar on top and a WebView below that
 * loads the given URL. Nothing is built in the constructor. The first show() calls setupWindow,
 * which styles the window from the AuthnHelper theme config and installs the container from
 * buildContentView, and then calls initWebView, which appends the WebView to that container and
 * starts loading. Both back actions stop loading and cancel the dialog, and dismiss also stops
 * loading but keeps the WebView for the next show.
 */
package duia.cmic.sso.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import duia.cmic.sso.sdk.AuthThemeConfig;
import duia.cmic.sso.sdk.ClauseStrings;
import duia.cmic.sso.sdk.auth.AuthnHelper;
import duia.cmic.sso.sdk.utils.ResourceUtils;
import duia.cmic.sso.sdk.utils.ViewFactory;

public class AuthClauseDialog extends Dialog {
    private LinearLayout container;
    private String url;
    private WebView webView;
    private String text;

    public AuthClauseDialog(Context context, int theme, String text, String url) {
        super(context, theme);
        try {
            this.text = text;
            this.url = url;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private ViewGroup buildContentView() {
        try {
            container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            container.setLayoutParams(params);

            AuthThemeConfig authThemeConfig = AuthnHelper.getInstance(null).getAuthThemeConfig();
            int layoutID = authThemeConfig.getClauseLayoutResID();
            // An empty or null title falls back to a default title, chosen by indexing the default
            // clause titles with the configured app language type.
            String nameStr = TextUtils.isEmpty(text) ? ClauseStrings.DEFAULT_CLAUSE_TITLES[authThemeConfig.getAppLanguageType()] : text;
            // A layout ID of -1 means no custom clause layout is configured. Otherwise the
            // inflated layout is wrapped into a title bar, and its return view is looked up by
            // resource name.
            if (layoutID != -1) {
                View customerView = getLayoutInflater().inflate(layoutID, container, false);
                View customTitleView = ViewFactory.createTitleBar(getContext(), customerView, 1118481, 0, nameStr, null);
                String id = authThemeConfig.getClauseLayoutReturnID();
                if (!TextUtils.isEmpty(id)) {
                    int idInt = ResourceUtils.getViewId(getContext(), id);
                    View imgBack = customTitleView.findViewById(idInt);
                    // If the configured ID names no view inside the title bar, the custom layout
                    // gets no click handler for going back.
                    if (imgBack != null) {
                        imgBack.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                webView.stopLoading();
                                cancel();
                            }
                        });
                    }
                }
                container.addView(customTitleView);
            } else {
                RelativeLayout protocolTitleView = ViewFactory.createTitleBar(getContext(), null, 1118481, 2236962, nameStr, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.stopLoading();
                        cancel();
                    }
                });
                container.addView(protocolTitleView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return container;
    }

    private void initWebView() {
        webView = new WebView(getContext());
        // Getting the settings through the hook already turns file access off. Content access and
        // password saving are then switched off, while JavaScript is turned on.
        WebSettings settings = WebViewHooks.com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(webView);
        WebViewHooks.com_evdanix_webview_hook_WebViewHookList_setAllowFileAccessProxy(settings, false); //禁止文件访问
        settings.setAllowContentAccess(false);
        settings.setSavePassword(false);

        settings.setJavaScriptEnabled(true);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        container.addView(webView, lp);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String request) {
                // Each navigation is loaded in this same WebView and reported as handled, so links
                // open inside the dialog instead of in another app.
                webView.loadUrl(request);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (webView != null) {
            webView.stopLoading();
        }

    }

    @Override
    public void show() {
        // setupWindow must run before initWebView because it creates the container the WebView is
        // added to. The null checks make both run only on the first show, so later shows reuse the
        // existing page without loading the URL again.
        if (container == null) {
            setupWindow();
        }
        if (webView == null) {
            initWebView();
        }
        super.show();
    }

    protected void setupWindow() {
        // requestWindowFeature has to be called before setContentView, which is why the content
        // view is installed last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        AuthThemeConfig authThemeConfig = AuthnHelper.getInstance(null).getAuthThemeConfig();
        int version = Build.VERSION.SDK_INT;
        // A status bar color of 0 leaves the system bars unchanged; any other value is applied to
        // both the status bar and the navigation bar.
        if (authThemeConfig.getStatusBarColor() != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(authThemeConfig.getStatusBarColor());
            getWindow().setNavigationBarColor(authThemeConfig.getStatusBarColor());
        }

        if (version >= Build.VERSION_CODES.M) {
            if (authThemeConfig.isLightColor()) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                // View.VISIBLE is 0, so this call clears the light status bar flag together with
                // every other system UI flag.
                getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
            }
        }

        setContentView(buildContentView());
    }

}
