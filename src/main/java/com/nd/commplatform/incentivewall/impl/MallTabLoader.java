/*
 * Asks the mall server for its tabs, sending the version of the cached tabs, and delivers an
 * NdTabResult built with the session id. handleResponse parses replies with code 0 and delivers
 * null for any other code.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdTabResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城页签请求
 */
public class MallTabLoader extends BaseRequest<NdTabResult> {

	/**
	 * 开始加载商城页签
	 * @param context 上下文对象
	 * @param version 已缓存页签的版本，没有缓存时为""
	 * @param listener 请求回调监听
	 */
	public static MallTabLoader create(Context context, String version, NdCallbackListener<NdTabResult> listener) {
		MallTabLoader loader = new MallTabLoader();
		loader.sendRequest(RequestConfig.mallHost, 401, 0, buildVersionBody(version), context, listener);
		return loader;
	}

	private static String buildVersionBody(String version) {
		String body = null;
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("Version", version);
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			try {
				deliverResult(responseCode, new NdTabResult(response.getJson(), SessionStore.getInstance().getSessionId()));
			} catch (JSONException e) {
				Logger.e(tag, "bad tabs: " + e, context);
				deliverResult(-4, null);
			}
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}
}
