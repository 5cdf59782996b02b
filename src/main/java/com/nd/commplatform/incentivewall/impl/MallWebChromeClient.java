/*
 * Shows the container's progress bar while page progress is below 100 and hides it with GONE at
 * 100; with no progress bar it does nothing.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 商城页面加载进度：加载中显示等待进度条
 */
class MallWebChromeClient extends WebChromeClient {

	final MallWebContainer container;

	MallWebChromeClient(MallWebContainer container) {
		this.container = container;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (container.progressBar != null) {
			container.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
		}
	}
}
