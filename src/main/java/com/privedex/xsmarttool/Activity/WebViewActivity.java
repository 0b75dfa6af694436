/*
 * Shows the page named by the "url" extra under a title bar whose text comes from the "title"
 * extra; the back button just finishes the screen.
 */
package com.privedex.xsmarttool.Activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privedex.xsmarttool.R;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

/**
 * Shows one web page (the agreements): extras "title" and "url".
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        TitleBarView titleBar = (TitleBarView) findViewById(R.id.id_title_bar);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        titleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onMenuClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });
        mWebView = (WebView) findViewById(R.id.id_webview);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        // The URL is taken from the launching intent as it stands, and the page starts loading as
        // soon as the screen is created.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

}
