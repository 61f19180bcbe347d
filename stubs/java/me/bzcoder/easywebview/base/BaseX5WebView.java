// Stand-in for the easywebview library's BaseX5WebView (not served): a TBS WebView with JavaScript on.
package me.bzcoder.easywebview.base;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

public class BaseX5WebView extends WebView {
    public BaseX5WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
