/*
 * Posts a JSON body holding the app id and turns a successful reply into an NdPageList of
 * NdRuleInfo, which it passes to deliverResult. handleResponse sends code 0 to the parser; any
 * other code is delivered with a null result.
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

public class RuleListRequest extends BaseRequest<NdPageList<NdRuleInfo>> {

	public RuleListRequest() {
	}

	public int requestRules(String appId, Context context,
			NdCallbackListener<NdPageList<NdRuleInfo>> callbackListener) {
		this.listener = callbackListener;
		// The posted body is {"AppId": appId}, and the value from sendRequest is returned to
		// the caller.
		return sendRequest(RequestConfig.RULE_LIST_URL, 111, 0,
				buildAppIdJson(appId), context, callbackListener);
	}

	private String buildAppIdJson(String appId) {
		JSONObject ruleJo = new JSONObject();
		String rule = null;
		try {
			ruleJo.put("AppId", appId);
			rule = ruleJo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The result is null if building the JSON throws.
		return rule;
	}

	@Override
	protected void handleResponse(ResponseData responseData) {
		int code = responseData.getCode();
		// Only code 0 leads to parsing. Any other code is delivered with a null list.
		switch (code) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseRuleList(code, responseData);
			break;
		default:
			Logger.e(tag, "this error code is " + code, context);
			deliverResult(code, null);
			break;
		}
	}

	private void parseRuleList(int code, ResponseData responseData) {
		NdPageList<NdRuleInfo> ruleList = new NdPageList<NdRuleInfo>();

		String recordCountStr = responseData.getString("RecordCount");
		// A missing or blank RecordCount becomes "0", which gives a total of 0. A non-numeric
		// value throws NumberFormatException out of this method.
		if (null == recordCountStr || "".equals(recordCountStr.trim())) {
			recordCountStr = "0";
		}

		ruleList.setTotalCount(Integer.parseInt(recordCountStr));

		List<NdRuleInfo> list = new ArrayList<NdRuleInfo>();
		JSONArray ja = responseData.getJsonArray("RuleList");
		// With no RuleList array, an empty list is still delivered with code 0.
		if(null != ja){
			if (ja.length() > 0) {
				for (int i = 0, length = ja.length(); i < length; i++) {
	
					// A JSONException on one entry skips only that entry, and the loop goes on.
					// NumberFormatException is not caught here.
					try {
						JSONObject jo = ja.getJSONObject(i);
						NdRuleInfo ruleInfo = new NdRuleInfo();
	
						ruleInfo.setRuleName(getJsonString(jo, "RuleName", null));
						ruleInfo.setRulePointDesc(getJsonString(jo, "RulePointDesc", null));
						ruleInfo.setRuleFrequencyDesc(getJsonString(jo,
								"RuleFrequencyDesc", null));
	
						// Numeric fields pass "0" as the fallback to getJsonString before parsing;
						// for example, CircleCount "12" becomes 12L.
						ruleInfo.setCircle(Integer.parseInt(getJsonString(jo, "Circle", "0")));
						ruleInfo.setCircleCount(Long.parseLong(getJsonString(jo, "CircleCount",
								"0")));
						ruleInfo.setType(Integer.parseInt(getJsonString(jo, "Type", "0")));
	
						ruleInfo.setPoints(getJsonString(jo, "Points", null));
	
						ruleInfo.setNote(getJsonString(jo, "Note", null));
	
						ruleInfo.setRuleId(Integer.parseInt(getJsonString(jo, "RuleId", "0")));
	
						list.add(ruleInfo);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
	
			}
			
		}
		

		ruleList.setList(list);
		// Because only code 0 reaches this method, the code passed here is always 0.
		deliverResult(code, ruleList);
		
	}

}
