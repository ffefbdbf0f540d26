/*
 * Lancet weaves this proxy in place of calls to WebView.getSettings(), so callers receive settings
 * with file access turned off.
 */
package com.example.duia_customerService.salesqr;

import android.webkit.WebSettings;
import android.webkit.WebView;

import me.ele.lancet.base.Scope;
import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

class WebViewSettingsProxy {

    @TargetClass(value = "android.webkit.WebView", scope = Scope.SELF)
    @Proxy("getSettings")
    static WebSettings disableFileAccess(WebView webView) {
        WebSettings settings = webView.getSettings();
        // Applied on every intercepted call, so file access is switched off again even if it was
        // enabled earlier.
        settings.setAllowFileAccess(false);
        return settings;
    }
}
