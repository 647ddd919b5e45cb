/*
 * Shows an article in a WebView with JavaScript on, taking the address from the launching intent's
 * extras, and closes on the back area.
 */
package com.pelbelor.lawyer.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelbelor.lawyer.R;
import com.pelbelor.lawyer.service.AppManager;
import com.pelbelor.lawyer.utils.ViewFinder;
import com.pelbelor.lawyer.webapi.responseEN.HeadLinesEN;

/**
 * 文章详情
 */
public class MediumWebActivity extends BaseActivity {
    private ViewFinder viewFinder;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medium_web_layout);
        viewFinder = new ViewFinder(this);
        AppManager.getAppManager().addActivity(this);
        viewFinder.onClick(this, R.id.back_layout);
        mWebView = (WebView) viewFinder.find(R.id.medium_webview_id);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loading every clicked link in this same view and returning true keeps navigation
            // inside the activity instead of handing the URL to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.loadUrl(getUrl());
    }

    /**
     * 链接来自"url"或"toutiao"（HeadLinesEN）
     */
    private String getUrl() {
        // The extras bundle must be present; the serialized "toutiao" item wins when both extras
        // are set, and the "url" string is used only when that item is absent.
        Bundle bundle = getIntent().getExtras();
        HeadLinesEN en = (HeadLinesEN) bundle.getSerializable("toutiao");
        if (en != null) {
            return en.getLinkurl();
        }
        return bundle.getString("url");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
        }
    }
}
