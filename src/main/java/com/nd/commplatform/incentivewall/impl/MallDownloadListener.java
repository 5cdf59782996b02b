/*
 * Hands each WebView download URL to an ACTION_VIEW intent started from the container's activity;
 * any exception, such as no app handling the URL, is swallowed, so the download is silently
 * dropped.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 商城页面中的下载交给浏览器
 */
class MallDownloadListener implements DownloadListener {

	final MallWebContainer container;

	MallDownloadListener(MallWebContainer container) {
		this.container = container;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition,
			String mimetype, long contentLength) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		try {
			container.activity.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
