package com.landavik.assistant.activity.teach;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 已通过审核的投稿: 打开文章的页面(extra "editurl").
 */
public class MySubmitActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_web);
		getTitleBar().setTitle("我的投稿");
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("editurl"));
	}
}
