/*
 * Asks the incentive server whether the service is available and reports a Boolean to the
 * listener. handleResponse parses replies with code 0 and delivers null for any other code.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.incentive.NdCallbackListener;

import org.json.JSONObject;

/**
 * 可用性请求
 */
public class AvailabilityRequest extends BaseRequest<Boolean> {

	/**
	 * 解析返回的可用性数据
	 * @param resultCode 为返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseAvailability(int resultCode, ResponseData response){
		
		// Starts as true. Only an IsAvailable of exactly "0" gives false, so a missing value, an
		// empty value, "1" or "false" all count as available.
		Boolean value = Boolean.TRUE;
		String isAvailable = response.getString("IsAvailable");
		if (!TextUtils.isEmpty(isAvailable) && "0".equals(isAvailable)) {
			value = Boolean.FALSE;
		}
		
		deliverResult(resultCode, value);
	}
	
	/**
	 * 向指定地址发送请求返回可用性数据
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestAvailability(Context context, NdCallbackListener<Boolean> listener) {
		
		this.listener = listener;
		JSONObject requestBody = new JSONObject();
		// The query takes no parameters, so an empty JSON object "{}" is sent as the body.
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 113, 0, requestBody.toString(), context, listener);
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseAvailability(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}

}
