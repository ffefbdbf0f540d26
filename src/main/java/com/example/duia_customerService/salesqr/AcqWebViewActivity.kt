/*
 * Shows the page named by the "url" extra in a WebView added directly onto the window's decor
 * view, with JavaScript and DOM storage enabled. Link taps are routed through the string overload
 * of shouldOverrideUrlLoading: http and https links load in the same WebView, while any other
 * scheme is opened as a VIEW intent in another app and the activity finishes. pageFinished follows
 * the page start and finish callbacks and is also set when a link is handled. After loading
 * starts, a ViewClickHelper timer is set up whose callback finishes the activity whenever the url
 * extra is not null.
 */
package com.example.duia_customerService.salesqr

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.evdanix.tool_core.helper.ViewClickHelper
import com.example.duia_customerService.R
import com.gyf.immersionbar.ImmersionBar

import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlin.text.startsWith

import android.webkit.URLUtil

class AcqWebViewActivity : AppCompatActivity() {

  var pageFinished = false

    companion object {
        fun start(context: Context, flag: Int, url: String) {
            Intent(context, AcqWebViewActivity::class.java).apply {
                putExtra("url", url);
                // A flag of -1 means add nothing; any other value goes to addFlags, for example
                // FLAG_ACTIVITY_NEW_TASK when starting from a non-activity context.
                if (-0x1 != flag) {
                    this.addFlags(flag)
                }
            }.also {
                context.startActivity(it);
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initImmersionBar()
        // The WebView is built in code with no layout file, so it is added to the decor view's
        // root and fills the window.
        val mWebView = WebView(this)
        (window.decorView.rootView as ViewGroup).addView(mWebView)


        val url = intent.getStringExtra("url")
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptEnabled = true
        // With LOAD_DEFAULT, cached content is used according to the HTTP cache headers.
        mWebView.settings.cacheMode = WebSettings.LOAD_DEFAULT
        // 设置Client
        mWebView.webChromeClient = LoggingWebChromeClient()
        // 设置Client
        mWebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                pageFinished = true
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                pageFinished = false
                super.onPageStarted(view, url, favicon)
            }

            //在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // A null request or URL is consumed as well, so this overload returns true in
                // every branch.
                if (null != request && null != request.url) {
                    val uri = request.url
                    if (URLUtil.isValidUrl(uri.toString()) || !uri.scheme.isNullOrEmpty()) {
                        // Valid URLs and URLs of any other scheme (an app's own) are routed through
                        // the string overload. Ones with no scheme are consumed by returning true, so
                        // the WebView never loads them itself.
                        shouldOverrideUrlLoading(view!!, uri.toString())
                        return true
                    } else {
                        return true
                    }
                } else {
                    return true
                }
            }

            //在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    pageFinished = true
                    // 如果不是http profile打开其它应用程序
                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
                        intent.addCategory(Intent.CATEGORY_BROWSABLE)
                        // With component and selector null, the intent stays implicit and resolves
                        // only by action, data and the BROWSABLE category.
                        intent.component = null
                        intent.selector = null
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                        // After a successful launch the activity closes. If startActivity throws,
                        // for example when no app handles the scheme, the catch returns true and
                        // the page stays as it is.
                        finish()
                        return true
                    }
                } catch (e: Exception) {
                    return true
                }

                // 如果是http profile在webview里打开
                view.loadUrl(url)
                return true
            }
        }
        // A missing extra loads nothing.
        url?.let { mWebView.loadUrl(it) }

        ViewClickHelper.timer(TimeUnit.MILLISECONDS, 500, { onTick(disposable = it) }) {
            closeIfUrlSet(url, this@AcqWebViewActivity, it)
        }

    }

    /**
     * Finishes the given activity whenever url is non-null; the tick value is not used.
     */
    private fun closeIfUrlSet(url: String?, activity: AcqWebViewActivity, it: Long?) {

        if (null != url) {
            activity.finish()
        }
    }

    private fun onTick(disposable: Disposable) {

    }

    private fun initImmersionBar() {
        // Dark status bar icons over a transparent colour.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.custom_transparent)
            .init()
    }

    private class LoggingWebChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Logs the WebView's current URL at error level once progress reaches 100 and a view
            // is present.
            if (100 == newProgress && null != view) {
                val url = view.url
                Log.e("jdoe", url!!)
            }
        }
    }
}
