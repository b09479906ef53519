/*
 * Shows a full-screen WebView at the address getUrl returns. Subclasses override only getUrl to
 * show a different page with the same setup.
 */
package com.dalnezo.gp.SdkTool;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A page shown in a WebView: the URL given as the "url" extra.
 */
public class LoadingPrivacy extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getUrl());
    }

    protected String getUrl() {
        // Null when the intent has no "url" extra.
        return getIntent().getStringExtra("url");
    }
}
