/*
 * Shows the page named in the launching intent in a WebView with JavaScript on. Links open inside
 * the view, and both the back key and the back image step through the page's history before the
 * activity closes.
 */
package com.evdanix.qbank.ui.report

import android.webkit.WebView
import android.webkit.WebViewClient
import android.view.View
import android.widget.ImageView
import com.evdanix.qbank.R
import com.evdanix.qbank.base.QbankBaseActivity

/**
 * The ranking of a mock contest, a web page (PaperIntentBuilder.launchMockRank). Reads key_web_url;
 * qbank_mock_type, key_classify_id and key_examinationed go along in the intent for the page's
 * callers.
 */
class QbankMockRankActivity : QbankBaseActivity() {
    private var webView: WebView? = null

    override fun getLayoutId(): Int = R.layout.nqbank_activity_mock_rank

    override fun initView(view: View?) {
        webView = findViewById(R.id.qbank_mock_rank_web)
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // outside browser.
        webView?.webViewClient = WebViewClient()
        webView?.settings?.javaScriptEnabled = true
        findViewById<ImageView>(R.id.qbank_mock_rank_back)?.setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        val url = intent.getStringExtra("key_web_url")
        // With no url, or an empty one, nothing is loaded and the page stays blank.
        if (!url.isNullOrEmpty()) webView?.loadUrl(url)
    }

    override fun onBackPressed() {
        // Back first steps through the page's own history, and only on its first page does the
        // activity close.
        if (webView?.canGoBack() == true) webView?.goBack() else super.onBackPressed()
    }
}
