/*
 * Base screen holding a WebView; subclasses load their page in initView, which runs once the
 * WebView and its client are set up. Links followed inside the page open in an external viewer by
 * default, or load in place after setJumpOut(false).
 */
package com.quavavel.libs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavavel.libs.R;
import com.quavavel.libs.base.BaseActivity;

/**
 * 网页页面, 子类在 initView 中加载地址
 * jumpOut 为 true 时页面中的链接在外部打开, 否则在本页打开
 */
public abstract class WebActivity extends BaseActivity {

	protected WebView mWebView;
	private boolean mJumpOut = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		mWebView = mViewFinder.find(R.id.web_view);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (mJumpOut) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					view.loadUrl(url);
				}
				// Returning true tells the WebView the link is handled here, so it doesn't also
				// load it itself when the link was sent outside.
				return true;
			}
		});
		// Called last so subclasses can already use mWebView and loadUrl.
		initView();
	}

	protected abstract void initView();

	/**
	 * Read on every link click, so it can be changed after the page has loaded.
	 */
	public void setJumpOut(boolean jumpOut) {
		mJumpOut = jumpOut;
	}

	public void loadUrl(String url) {
		mWebView.loadUrl(url);
	}
}
