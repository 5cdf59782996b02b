/*
 * Posts an award request as JSON and turns a successful reply into an NdAward91IncentiveResult
 * passed to deliverResult. handleResponse parses the reply only for code 0; any other code is
 * delivered with a null result.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IncentiveAwardRequest extends
		BaseRequest<NdAward91IncentiveResult> {

	public IncentiveAwardRequest() {
	}

	public int requestAward(int ruleID, String uin, int points,
			String remarks, Context context,
			NdCallbackListener<NdAward91IncentiveResult> callbackListener) {
		this.listener = callbackListener;
		// The body maps ruleID to RuleId, uin to Uin, remarks to Operate and points to Point,
		// for example {"RuleId":5,"Uin":"abc","Operate":"x","Point":10}.
		return sendRequest(RequestConfig.AWARD_URL, 1, 0,
				buildAwardJson(ruleID, uin, points, remarks), context,
				callbackListener);
	}

	private String buildAwardJson(int ruleID, String uin, int points,
			String remarks) {
		JSONObject awardJo = new JSONObject();
		String award = null;
		try {
			awardJo.put("RuleId", ruleID);
			awardJo.put("Uin", uin);
			awardJo.put("Operate", remarks);
			awardJo.put("Point", points);
			award = awardJo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The result is null if building the JSON throws.
		return award;
	}

	@Override
	protected void handleResponse(ResponseData responseData) {
		int code = responseData.getCode();
		// A non-zero code skips parsing and delivers null.
		switch (code) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseAwardResult(code, responseData);
			break;
		default:
			Logger.e(tag, "this error code is " + code, context);
			deliverResult(code, null);
			break;
		}
	}

	private void parseAwardResult(int code, ResponseData responseData) {
		NdAward91IncentiveResult result = new NdAward91IncentiveResult();
		String value = responseData.getString("IsDone");
		// Each numeric field treats a missing or blank value as "0". A non-numeric value throws
		// NumberFormatException out of this method.
		if (null == value || "".equals(value.trim())) {
			value = "0";
		}
		result.isDone = Integer.parseInt(value);

		result.note = responseData.getString("Note");

		String isManual = responseData.getString("IsManual");
		if (null == isManual || "".equals(isManual.trim())) {
			isManual = "0";
		}
		// Any non-zero value, for example "2", sets true; a missing value sets false.
		result.isManual = Integer.parseInt(isManual) != 0;

		value = responseData.getString("Total");
		if (null == value || "".equals(value.trim())) {
			value = "0";
		}
		result.total = Integer.parseInt(value);
		
		value = responseData.getString("Added");
		if (null == value || "".equals(value.trim())) {
			value = "0";
		}
		result.added = Integer.parseInt(value);
		
		value = responseData.getString("Type");
		if (null == value || "".equals(value.trim())) {
			value = "0";
		}
		result.type = Integer.parseInt(value);
		
		// Note and TypeName are stored exactly as returned and may be null.
		result.typeName = responseData.getString("TypeName");

		deliverResult(code, result);

	}

}
