/*
 * Asks the incentive server for a user's points and delivers them as an NdPointInfo.
 * handleResponse parses replies with code 0 and delivers null for any other code.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPointInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分信息请求
 */
public class PointInfoRequest extends BaseRequest<NdPointInfo> {

	private String buildUinBody(String uin) {
		String body = null;
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("Uin", uin);
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}

	private void parsePointInfo(int resultCode, ResponseData response) {
		NdPointInfo pointInfo = new NdPointInfo();
		pointInfo.setTotalPoint(Integer.parseInt(response.getString("TotalPoint", "0")));
		deliverResult(resultCode, pointInfo);
	}

	/**
	 * 向指定地址发送请求返回积分信息
	 * @param uin 用户ID
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestPointInfo(String uin, Context context, NdCallbackListener<NdPointInfo> listener) {
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 114, 0, buildUinBody(uin), context, listener);
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parsePointInfo(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}
}
