/*
 * Loads the page named by the "url" extra into a BridgeWebView, mapping the keys "user_agreement"
 * and "private_policy" to bundled asset pages, and copies each title the page reports into the
 * title bar.
 */
package com.cyvalix.calendar.ui.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvalix.calendar.ui.BaseUI;
import com.cyvalix.calendar.widget.webview.BridgeWebView;
import com.tomato.meta.calendar.R;

public class WebUI extends BaseUI{

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_web);
		String url = getIntent().getStringExtra("url");

		BridgeWebView webView = findView(R.id.myWebView);

		if ("user_agreement".equals(url)){
			url = "file:///android_asset/agreement.html";
		}else if ("private_policy".equals(url)){
			url = "file:///android_asset/yinsi.html";
		}
		// Any other value is loaded exactly as given.
		webView.loadUrl(url);

		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				((TextView)findView(R.id.titleTv)).setText(title);
			}
		});
	}
}
