package com.landavik.assistant.activity.teach;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landavik.assistant.BaseActivity;
import com.landavik.assistant.R;

/**
 * 教学心得详情: 打开文章的页面.
 */
public class DriveHeadDetailAcitviy extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teach_web);
		DriveHead driveHead = (DriveHead) getIntent().getSerializableExtra("DriveHead");
		getTitleBar().setTitle(driveHead.getBiaoti());
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(driveHead.getUrl());
	}
}
