/*
 * Fetches the incentive rule list from the incentive server and delivers it as a
 * List<NdIncentiveRule>. requestRuleList sends a body built with a null RuleId. handleResponse
 * passes code 0 to parseRuleList and delivers null for other codes.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdIncentiveRule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向指定地址发送请求返回积分规则列表
 */
public class IncentiveRuleListRequest extends BaseRequest<List<NdIncentiveRule>> {

	/**
	 * JSONObject.put with a null value removes the key, so buildRuleIdBody(null) produces "{}".
	 */
	private String buildRuleIdBody(String ruleId) {
		String body = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("RuleId", ruleId);
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 解析返回的积分规则列表 
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseRuleList(int resultCode,ResponseData response){
		
		List<NdIncentiveRule> ruleList = new ArrayList<NdIncentiveRule>();
		JSONArray ja = response.getJsonArray("RuleList");
		
		if(ja != null && ja.length() > 0){
			
			int len = ja.length();
			for(int i = 0; i < len; i++){
			
				try {
					JSONObject jo = ja.getJSONObject(i);
					NdIncentiveRule rule = new NdIncentiveRule();
					rule.setRuleId(Integer.parseInt(getJsonString(jo, "RuleId", "0")));
					rule.setRuleName(getJsonString(jo, "RuleName", "")) ;
					rule.setRuleNote(getJsonString(jo, "Note", "")) ;
					
					//排除掉可能会出现的为空的情况
					if (!TextUtils.isEmpty(rule.getRuleNote())) {
						// The rule is marked complete only if Status parses to exactly 1. A value
						// of 0 or 2, or a missing Status, gives false.
						rule.setComplete(Integer.parseInt(getJsonString(jo, "Status", "0")) == 1);
						// Because only rules with a non-empty Note are added, the delivered list
						// can be shorter than RuleList. For example, three entries with one blank
						// Note deliver two rules.
						ruleList.add(rule);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
		// On success the list is empty rather than null when RuleList is missing or every entry is
		// filtered out.
		deliverResult(resultCode, ruleList);
	}
	
	/**
	 * 向指定地址发送请求返回积分规则列表
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestRuleList(Context context, NdCallbackListener<List<NdIncentiveRule>> listener){
		
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 112, 0, buildRuleIdBody(null), context, listener);
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseRuleList(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}

}
