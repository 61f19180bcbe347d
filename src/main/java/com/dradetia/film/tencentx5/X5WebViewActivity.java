/*
 * Shows one full-screen X5 web view that loads the address from AdConfig.getAdUrl, with an
 * AdJsBridge bound to the page's scripts as "android". Back steps through the page history before
 * leaving the screen.
 */
package com.dradetia.film.tencentx5;

import android.app.Activity;
import android.os.Bundle;

import ad.config.AdConfig;
import app.upgrade.AdJsBridge;
import me.bzcoder.easywebview.base.BaseX5WebView;

public class X5WebViewActivity extends Activity {
    private BaseX5WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new BaseX5WebView(this);
        setContentView(webView);
        // Registered before loadUrl, since a WebView exposes added interfaces from the next page
        // load on.
        webView.addJavascriptInterface(new AdJsBridge(this, webView), "android");
        webView.loadUrl(AdConfig.getAdUrl(this));
    }

    @Override
    public void onBackPressed() {
        // Only when no earlier page remains does back close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
