/*
 * Shows a page in a WebView. onCreate reads the url and title extras, shows the title (empty when
 * absent), enables JavaScript and DOM storage, and loads the url only when present. The back key
 * steps back through the WebView history before leaving the screen. onDestroy stops and destroys
 * the WebView before the activity is torn down.
 */
package com.quaratec.peiliao.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.quaratec.peiliao.R;

/**
 * 网页：extras url、title，标题栏显示 title，WebView(开启 JavaScript，意见反馈页要提交表单)内加载 url，
 * 页内链接在本页打开；返回键先后退网页。
 */
public class WebViewActivity extends BaseActivity {

	private WebView web_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		String url = getIntent().getStringExtra("url");
		String title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.title_name)).setText(title == null ? "" : title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings settings = web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// A wide viewport with overview mode fits the page's width to the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		web_view.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading in the same view and returning true keeps link navigation inside this
				// WebView, which also builds the history that onKeyDown walks.
				view.loadUrl(url);
				return true;
			}
		});
		if (url != null) {
			web_view.loadUrl(url);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed only while there is history to go back to; otherwise the
		// default handling finishes the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_view != null && web_view.canGoBack()) {
			web_view.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (web_view != null) {
			web_view.stopLoading();
			web_view.destroy();
			// Set to null so onKeyDown's null check skips the destroyed view.
			web_view = null;
		}
		super.onDestroy();
	}
}
