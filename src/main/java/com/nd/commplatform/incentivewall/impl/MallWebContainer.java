/*
 * Hosts the mall's WebView and a centered progress bar inside a FrameLayout, building them on the
 * first navigate and tearing them down in release. The url field doubles as the marker that the
 * views are built: it is set only when they are built and is cleared together with the WebView. So
 * navigate rebuilds after a release, and load always starts from a fresh WebView. A bottom margin
 * taken from the activity's tab result keeps the page clear of the tab banner.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdTabResult;

/**
 * 商城内容Web显示类
 */
public class MallWebContainer extends FrameLayout {

	/** 商城Activity */
	final NdMallActivity activity;
	/** WebView */
	WebView webView;
	/** 等待进度条 */
	ProgressBar progressBar;
	/** 当前页面Url */
	private String url;
	
	/**
	 * 带参数构造
	 * @param activity 商城Activity
	 * @param context 上下文
	 */
	public MallWebContainer(NdMallActivity activity, Context context) {
		super(context);

		this.activity = activity;
	}

	private void setupWebView(String url) {
		this.url = url;
		removeAllViews();
		
		// The root is inflated without a parent, but the WebView gets its layout params from its
		// place inside that layout, so updateBottomMargin below can adjust them before the root is
		// attached.
		View rootNode = View.inflate(this.getContext(), LayoutIds.incentiveMallWebview, null);
		webView = rootNode.findViewById(IdIds.incentiveWvWebview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MallWebViewClient(this));
		webView.setWebChromeClient(new MallWebChromeClient(this));

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.setDownloadListener(new MallDownloadListener(this));
		updateBottomMargin();

		addView(rootNode);
		
		progressBar = (ProgressBar) View.inflate(this.getContext(), LayoutIds.incentiveMallProgressbar, null);
		progressBar.setVisibility(View.GONE);
		// Added after the web root so it draws above the page.
		addView(progressBar, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		webView.loadUrl(url);
		
		webView.requestFocus();
	}

	/**
	 * 释放资源
	 */
	public void release() {
		if (webView != null) {
			this.removeAllViews();

			webView.clearCache(true);
			webView.stopLoading();
			webView.setWebViewClient(null);
			webView.setWebChromeClient(null);
			webView.destroy();
			webView = null;
			progressBar = null;
			url = null;
		}
	}

	/**
	 * 释放后重新加载指定Url
	 * @param url 要加载的Url
	 */
	public void load(String url) {
		this.release();
		this.navigate(url);
	}

	/**
	 * 导航到指定Url
	 * @param url 要导航到的Url
	 */
	public void navigate(String url) {
		if (this.url == null) {
			this.setupWebView(url);
		} else if (this.url.equals(url)) {
			if (webView != null) {
				webView.clearFocus();
				webView.requestFocus();
			}
		} else {
			// Reached only after setupWebView has built the WebView, since url and webView are set
			// together and cleared together.
			webView.clearHistory();
			webView.loadUrl(url);
			webView.requestFocus();
		}
	}

	/**
	 * Webview可以后退时后退
	 * @return 是否已后退
	 */
	public boolean goBack() {
		// Returns true only when the WebView consumed the step back, so the caller can fall back
		// to its own handling otherwise.
		boolean result = false;

		if (webView != null && webView.canGoBack()) {
			webView.goBack();
			result = true;
		}

		return result;
	}
	
	/**
	 * 更新底边距的偏移量，为了商城内容不和Banner相互覆盖
	 */
	public void updateBottomMargin() {
		// update margin
		NdTabResult tabResult = NdMallActivity.getTabResult(activity);
		
		// Only a positive visible height is applied: with 48 the WebView gets a bottom margin of
		// 48, while 0 leaves any earlier margin untouched.
		if (tabResult != null && tabResult.getTabBackground() != null) {
			if (tabResult.getTabBackground().getVisibleHeight() > 0) {
				if (webView != null) {
					ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();

					if (layoutParams != null && layoutParams instanceof MarginLayoutParams) {
						((MarginLayoutParams) layoutParams).bottomMargin = 
							tabResult.getTabBackground().getVisibleHeight();

						webView.requestLayout();
					}
				}
			}
		}
	}

	@Override
	public void clearFocus() {
		super.clearFocus();
		
		if (webView != null) {
			webView.clearFocus();
		}
	}
}
