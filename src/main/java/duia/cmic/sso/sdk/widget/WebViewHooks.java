/*
 * Lancet proxy hooks replace calls to WebView.getSettings and WebSettings.setAllowFileAccess so
 * that file access ends up switched off. The first hook disables file access on the settings
 * before returning them. The second ignores its allow argument and always passes false.
 */
package duia.cmic.sso.sdk.widget;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * WebViewSetting Hook
 */
class WebViewHooks {

    @Proxy("getSettings")
    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    static WebSettings com_evdanix_webview_hook_WebViewHookList_getSettingsProxy(WebView webView) {
        WebSettings ws = webView.getSettings();
        ws.setAllowFileAccess(false);
        return ws;
    }

    @Proxy("setAllowFileAccess")
    @TargetClass(value = "android.webkit.WebSettings", scope = Scope.SELF)
    static void com_evdanix_webview_hook_WebViewHookList_setAllowFileAccessProxy(WebSettings settings, boolean allow) {
        settings.setAllowFileAccess(false);
    }

    private WebViewHooks() {

    }
}
