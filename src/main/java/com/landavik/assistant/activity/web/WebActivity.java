package com.landavik.assistant.activity.web;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 网页: 打开传入的"webUrl", 标题栏显示网页的标题.
 */
public class WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		webView = (WebView) findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				getTitleBar().setTitle(title);
			}
		});
		webView.loadUrl(getIntent().getStringExtra("webUrl"));
	}
}
