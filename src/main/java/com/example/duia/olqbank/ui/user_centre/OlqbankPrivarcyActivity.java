/*
 * Shows the privacy statement page in a WebView under the app's title bar, and the title bar acts
 * as a back button. onCreate binds the views, then setupWebView sets the title, hides the
 * right-hand icon, installs a client that keeps link taps inside the WebView, and loads the page
 * from the API base URL plus a fixed path.
 */
package com.example.duia.olqbank.ui.user_centre;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.duia.olqbank.R;
import com.example.duia.olqbank.api.ApiClient;
import com.example.duia.olqbank.ui.BaseActivity;

import io.github.bunnyblue.droidfix.AntilazyLoad;

/**
 * 跳转到h5页面
 */
public class OlqbankPrivarcyActivity extends BaseActivity implements View.OnClickListener {
    private OlqbankPrivarcyActivity activity;
    private WebView webView;
    private TextView titleView;
    private ImageView rightBarImage;
    private LinearLayout titleBarLayout;

    public OlqbankPrivarcyActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_olqbank_privarcy);
        activity = this;
        // setupWebView uses the fields set by initViews, so this order must be kept.
        initViews();
        setupWebView();
        setListeners();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.webView);
        titleView = (TextView) findViewById(R.id.olqbank_answer_bar_title);
        rightBarImage = (ImageView) findViewById(R.id.olqbank_answer_right_bar);
        titleBarLayout = (LinearLayout) findViewById(R.id.title_bar_qb);
    }

    private void setupWebView() {
        titleView.setText("隐私声明");
        rightBarImage.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true tells the WebView the tap
                // is handled, so links stay in this screen instead of leaving the app.
                view.loadUrl(url);
                return true;
            }

        });
        // Plain string concatenation: the result is only a correct path when the base URL ends
        // with a slash.
        webView.loadUrl(ApiClient.getBaseUrl()+"duiaApp/showYs");
    }

    private void setListeners() {
        titleBarLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.title_bar_qb){
            finish();
        }
    }
}
