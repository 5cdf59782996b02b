/*
 * Requests the details of one rule by id from the incentive server and delivers them as an
 * NdRuleInfo. handleResponse parses replies with code 0 and delivers null for other codes.
 */
package com.nd.commplatform.incentivewall.impl;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdRuleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向指定地址发送请求返回积分规则数据
 */
public class RuleInfoRequest extends BaseRequest<NdRuleInfo>{
	
	/**
	 * 解析返回的积分规则数据
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseRuleInfo(int resultCode, ResponseData response){
		
		NdRuleInfo ruleInfo = new NdRuleInfo();
		ruleInfo.setRuleName(response.getString("RuleName"));
		ruleInfo.setRulePointDesc(response.getString("RulePointDesc"));
		ruleInfo.setRuleFrequencyDesc(response.getString("RuleFrequencyDesc"));
		// Circle, CircleCount and Type are parsed as ints, each read with "0" as the fallback
		// argument. The text fields are copied as returned.
		ruleInfo.setCircle(Integer.parseInt(response.getString("Circle", "0")));
		ruleInfo.setCircleCount(Integer.parseInt(response.getString("CircleCount", "0")));
		ruleInfo.setType(Integer.parseInt(response.getString("Type", "0")));
		ruleInfo.setPoints(response.getString("Points"));
		ruleInfo.setNote(response.getString("Note"));
		
		deliverResult(resultCode, ruleInfo);
	}
	
	private String buildRuleIdBody(int ruleId) {
		
		String body = null;
		JSONObject requestBody = new JSONObject();
		try {
			// The rule id is sent as a JSON number, while IncentiveRuleListRequest puts RuleId as a
			// string value.
			requestBody.put("RuleId", ruleId);
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}

	/**
	 * 向指定地址发送请求返回积分规则数据
	 * @param ruleId 规则ID
	 * @param listener 请求回调监听
	 */
	public int requestRuleInfo(int ruleId, NdCallbackListener<NdRuleInfo> listener){
		
		this.listener = listener;
		// This method takes no Context parameter and passes the instance's inherited context field
		// to sendRequest.
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 109, 0, buildRuleIdBody(ruleId), context, listener);
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseRuleInfo(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}


}
