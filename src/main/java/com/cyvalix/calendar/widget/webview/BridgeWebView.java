/*
 * A plain WebView subclass that layouts can inflate, passing context and attributes straight
 * through.
 */
package com.cyvalix.calendar.widget.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of WebUI.
 */
public class BridgeWebView extends WebView {

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
