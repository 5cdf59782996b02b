/*
 * Requests a game's rule list by app id from the app server and delivers it as an
 * NdPageList<NdRuleInfo>. The body carries only AppId and no paging fields. parseRulePage sets
 * RecordCount as the total and fills the list, but no pagination is attached to the result.
 * Non-zero reply codes deliver null.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdRuleInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取游戏的积分规则列表(分页)
 */
public class RulePageRequest extends BaseRequest<NdPageList<NdRuleInfo>> {

	/**
	 * AppId is put as a string. A null appId removes the key, giving "{}".
	 */
	private String buildAppIdBody(String appId) {
		
		String body = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("AppId", appId);
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}
	
	/**
	 * 解析返回的详细积分规则数据列表
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseRulePage(int resultCode, ResponseData response){
		
		NdPageList<NdRuleInfo> pageList = new NdPageList<NdRuleInfo>();
		
		// A blank or missing RecordCount counts as "0". The total is set before the list is parsed
		// and does not depend on how many entries parse.
		String recordCount = response.getString("RecordCount");
		if (recordCount == null || recordCount.trim().isEmpty()) {
			recordCount = "0";
		}
		pageList.setTotalCount(Integer.parseInt(recordCount));
		
		List<NdRuleInfo> ruleInfoList = new ArrayList<NdRuleInfo>();
		JSONArray ja = response.getJsonArray("RuleList");
		if (ja != null && ja.length() > 0) {
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				try {
					JSONObject jo = ja.getJSONObject(i);
					NdRuleInfo ri = new NdRuleInfo();
					ri.setRuleName(getJsonString(jo, "RuleName", null));
					ri.setRulePointDesc(getJsonString(jo, "RulePointDesc", null));
					ri.setRuleFrequencyDesc(getJsonString(jo, "RuleFrequencyDesc", null));
					
					ri.setCircle(Integer.parseInt(getJsonString(jo, "Circle", "0")));
					// CircleCount is parsed with Long.parseLong here, while RuleInfoRequest uses
					// Integer.parseInt. Only this path accepts values above 2147483647.
					ri.setCircleCount(Long.parseLong(getJsonString(jo, "CircleCount", "0")));
					ri.setType(Integer.parseInt(getJsonString(jo, "Type","0")));
					ri.setPoints(getJsonString(jo, "Points", null));
					ri.setNote(getJsonString(jo, "Note", null));
					// RuleId is read with "0" as the fallback argument and parsed as an int.
					ri.setRuleId(Integer.parseInt(getJsonString(jo, "RuleId","0")));
					ruleInfoList.add(ri);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		pageList.setList(ruleInfoList);
		deliverResult(resultCode, pageList);
	}

	/**
	 * 向指定地址发送请求返回详细积分规则数据列表
	 * @param appId 游戏ID
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestRulePage(String appId, Context context, NdCallbackListener<NdPageList<NdRuleInfo>> listener){
		
		this.listener = listener;
		// Sent to APP_SERVER, unlike the rule requests that go to INCENTIVE_SERVER.
		return sendRequest(RequestConfig.APP_SERVER, 111, 0, buildAppIdBody(appId), context, listener);
	}
	
	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseRulePage(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}

}
