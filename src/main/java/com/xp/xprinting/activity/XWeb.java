/*
 * Shows one web page under a header: the caller supplies "webTitle" and "webURL" extras. init
 * turns JavaScript on and sets a plain WebViewClient, and initData puts the title in the header
 * and loads the URL.
 */
package com.xp.xprinting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xp.xprinting.R;

public class XWeb extends XBaseActivity {

    private RelativeLayout webview_fh;
    private TextView webview_title;
    /**
     * termsWebView
     */
    private WebView webView;
    private Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.terms_activity);
        // Stored before init and initData run, because initData reads both extras from it.
        intent =getIntent();
        init();
        initData();
    }

    private void init() {
        webview_fh=findViewById(R.id.webview_fh);
        webview_title=findViewById(R.id.webview_title);
        /**
         * 服务条款
         */
        webView = findViewById(R.id.terms_web_view);
        WebSettings webSettings = webView.getSettings();
        // 设置WebView属性，能够执行Javascript脚本
        webSettings.setJavaScriptEnabled(true);

        // A default WebViewClient makes links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        //结束
        webview_fh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        webview_title.setText(intent.getStringExtra("webTitle"));
        webView.loadUrl(intent.getStringExtra("webURL"));
    }
}
