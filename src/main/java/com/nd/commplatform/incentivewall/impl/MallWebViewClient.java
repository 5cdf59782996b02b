/*
 * Intercepts special about:blank command URLs from the mall page and carries them out natively:
 * closing the mall, dialing a number, opening a link outside the WebView, copying text, or handing
 * off to UriOpener. Command arguments come from parseUrl, which reads both the query and the
 * fragment through parseParams into a Bundle. Any other URL goes to the default WebViewClient
 * handling.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 商城Webview响应类
 */
class MallWebViewClient extends android.webkit.WebViewClient {
	
	final MallWebContainer container;

	/**
	 * 带参数构造方法
	 * @param container 容器
	 */
	MallWebViewClient(MallWebContainer container) {
		this.container = container;
	}
	
	/**
	 * 解析查询字符串
	 * 
	 * @param query 查询字符串
	 * @return 解析后的查询参数
	 */
	public Bundle parseParams(String query) {
		Bundle params = new Bundle();
		if (query != null) {

			params.putString("url", query);

			// Each pair splits at its first '=' only, so values may contain '='; a pair without
			// '=' is dropped. For example, "Do=CopyText&Content=a%20b" yields Do=CopyText and
			// Content="a b". A query key named url overwrites the raw query stored above.
			String keyValues[] = query.split("&");
			for (String keyValue : keyValues) {
				String key[] = keyValue.split("=", 2);
				if (key.length > 1) {
					params.putString(key[0], URLDecoder.decode(key[1]));
				}
			}
		}
		return params;
	}

	/**
	 * 解析Url
	 * 
	 * @param url Url
	 * @return 解析后参数
	 */
	public Bundle parseUrl(String url) {
		try {
			// about:blank is rewritten to an http URL because java.net.URL rejects the about
			// scheme; the query and fragment survive unchanged.
			URL u = new URL(
					url.replace("about:blank", "http://www.baidu.com"));
			Bundle b = parseParams(u.getQuery());
			// Fragment values win over query values that have the same key.
			b.putAll(parseParams(u.getRef()));
			return b;
		} catch (MalformedURLException e) {
			return new Bundle();
		}
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view,
			String url) {
		view.clearFocus();

		// close
		// about:blank?Do=CloseGiftMall
		if (url.indexOf("about:blank?Do=CloseGiftMall") >= 0) {
			container.activity.finish();
			return true;
		}
		// callTel
		// about:blank?Do=ClientServiceCall&TelNo=...
		else if (url.indexOf("about:blank?Do=ClientServiceCall") >= 0) {
			Bundle info = parseUrl(url);
			String telNo = info.getString("TelNo");
			if (!TextUtils.isEmpty(telNo)) {
				Intent callIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://" + telNo));

				// Failures, such as no app being able to handle the tel URI, are swallowed; the
				// command still counts as handled.
				try {
					container.activity.startActivity(callIntent);
				} catch (Exception e) {
				}
			}

			return true;
		}
		// open in browser
		// about:blank?Do=NewWindow&Url=http://www.baidu.com
		else if (url.indexOf("about:blank?Do=NewWindow") >= 0) {
			Bundle info = parseUrl(url);
			String strUrl = info.getString("Url");

			if (!TextUtils.isEmpty(strUrl)) {
				Uri uri = Uri.parse(strUrl);
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

				try {
					view.getContext().startActivity(browserIntent);
				} catch (Exception e) {
				}
			}

			return true;
		}
		// copy text
		// about:blank?Do=CopyText&Content=...&SuccessInfo=复制成功&FailtureInfo=复制失败
		else if (url.indexOf("about:blank?Do=CopyText") >= 0) {
			Bundle info = parseUrl(url);
			String content = info.getString("Content");
			String successInfo = info.getString("SuccessInfo");
			// The key spelling FailtureInfo must match what the page sends.
			String failureInfo = info.getString("FailtureInfo");

			ClipboardManager manager = (ClipboardManager) container.getContext().
					getSystemService(Context.CLIPBOARD_SERVICE);

			if (manager == null) {
				Toast.makeText(container.getContext(), failureInfo,
						Toast.LENGTH_SHORT).show();
			} else {
				manager.setText(content);

				Toast.makeText(container.getContext(), successInfo,
						Toast.LENGTH_SHORT).show();
			}

			return true;
		}
		// OpenURI
		// about:blank?Do=OpenURI&Url=91ifrctry://www.baidu.com&Action=android.intent.action.VIEW&Type=video/*
		else if (url.indexOf("about:blank?Do=OpenURI") >= 0) {
			Bundle info = parseUrl(url);
			UriOpener.open(view, info);
			return true;
		}

		return super.shouldOverrideUrlLoading(view, url);
	}
		
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
	}

	@Override
	public void onReceivedSslError(WebView view,
			SslErrorHandler handler, SslError error) {
		// reject pages whose certificate cannot be verified
		handler.cancel();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
	}
}
