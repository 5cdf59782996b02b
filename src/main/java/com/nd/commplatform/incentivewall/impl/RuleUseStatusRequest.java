/*
 * Queries how a user has used one rule and delivers an NdRuleUseStatus built from four counters
 * and two timestamps. requestRuleUseStatus sends RuleId and Uin to the incentive server.
 * handleResponse parses replies with code 0 and delivers null for other codes.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdRuleUseStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 规则使用状态请求
 */
public class RuleUseStatusRequest extends BaseRequest<NdRuleUseStatus>{
	
	private String buildRuleUseBody(int ruleId, String uin) {
		
		String body = null;
		JSONObject requestBody = new JSONObject();
		try {
			requestBody.put("RuleId", ruleId);
			// JSONObject.put removes a key mapped to null, so a null uin leaves Uin out of the
			// body.
			requestBody.put("Uin", uin);
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}

	/**
	 * 解析返回的规则使用状态数据
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseRuleUseStatus(int resultCode, ResponseData response) {
		
		NdRuleUseStatus ruleUseStatus = new NdRuleUseStatus();
		// NextPoints, TotalCount, CircleCount and PersistCount are parsed as ints, each read with
		// "0" as the fallback argument.
		ruleUseStatus.setNextPoints(Integer.parseInt(response.getString("NextPoints", "0")));
		ruleUseStatus.setTotalCount(Integer.parseInt(response.getString("TotalCount", "0")));  
		ruleUseStatus.setCircleCount(Integer.parseInt(response.getString("CircleCount", "0")));
		ruleUseStatus.setPersistCount(Integer.parseInt(response.getString("PersistCount", "0")));
		// LastTime and CircleTime are passed to DateUtil.parse with the pattern yyyy-MM-dd
		// HH:mm:ss (four-digit year, 24-hour clock). Only these two fields become date values.
		ruleUseStatus.setLastTime(DateUtil.parse(response.getString("LastTime"), "yyyy-MM-dd HH:mm:ss"));
		ruleUseStatus.setCircleTime(DateUtil.parse(response.getString("CircleTime"),"yyyy-MM-dd HH:mm:ss"));
		
		deliverResult(resultCode, ruleUseStatus);
	}
	
	/**
	 * 向指定地址发送请求返回规则使用状态
	 * @param ruleId 规则ID
	 * @param uin 玩家指定的uin数据
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestRuleUseStatus(int ruleId, String uin, Context context, NdCallbackListener<NdRuleUseStatus> listener) {
		
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 108, 0, buildRuleUseBody(ruleId, uin), context, listener);
	}
	
	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseRuleUseStatus(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}
}
