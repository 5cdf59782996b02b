/*
 * Builds an implicit intent from the "Url", "Action" and "Type" entries of a bundle and starts it
 * from the view's context.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

/**
 * 打开页面指定的URI：Url为地址，Action为意图动作（默认VIEW），Type为数据类型
 */
final class UriOpener {

	private UriOpener() {
	}

	static void open(View view, Bundle info) {
		String url = info.getString("Url");
		// Nothing is opened when the URL is null or empty; the action and type entries are then
		// never read.
		if (TextUtils.isEmpty(url)) {
			return;
		}
		String action = info.getString("Action");
		Intent intent = new Intent(TextUtils.isEmpty(action) ? Intent.ACTION_VIEW : action);
		String type = info.getString("Type");
		// setDataAndType is needed when a type is given, because Intent.setData clears any type
		// and setType clears any data.
		if (TextUtils.isEmpty(type)) {
			intent.setData(Uri.parse(url));
		} else {
			intent.setDataAndType(Uri.parse(url), type);
		}
		// Any failure to start the intent is ignored, for example when no installed activity
		// handles it, so the caller gets no signal.
		try {
			view.getContext().startActivity(intent);
		} catch (Exception e) {
		}
	}
}
