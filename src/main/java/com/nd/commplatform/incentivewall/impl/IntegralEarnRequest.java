/*
 * Fetches one page of a user's point-earning records for a time window from the incentive server
 * and turns the reply into an NdIntegralEarnQueue for the caller's listener. requestEarnQueue
 * stores the pagination and listener, then sends the JSON body built from its arguments. The reply
 * arrives through handleResponse: code 0 goes to parseEarnQueue, and any other code delivers null.
 * The stored pagination is copied into the parsed queue, so it must be set by the request call
 * before the reply is parsed.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdIntegralEarn;
import com.nd.incentive.entity.NdIntegralEarnQueue;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分赚取动态请求
 */
public class IntegralEarnRequest extends BaseRequest<NdIntegralEarnQueue> {
	
	/**
	 * Page asked for by the latest requestEarnQueue call, echoed in the parsed result. A second
	 * call on the same instance replaces it.
	 */
	private NdPagination pagination;
	
	/**
	 * Builds a JSON object with keys Uin, BeginTime, EndTime, PageIndex and PageSize. If a
	 * JSONException occurs, the stack trace is printed and the body stays null.
	 */
	private String buildRequestBody(String uin, String beginTime, String endTime, NdPagination pagination){
		
		String body = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("Uin", uin);
			jo.put("BeginTime", beginTime);
			jo.put("EndTime", endTime);
			jo.put("PageIndex", pagination.getPageIndex());
			jo.put("PageSize", pagination.getPageSize());
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}
	
	/**
	 * 解析返回的积分赚取动态数据
	 * @param resultCode 返回码 0=成功,其它失败
	 * @param response 所有解析的数据都来之response
	 */
	private void parseEarnQueue(int resultCode, ResponseData response){
		
		NdIntegralEarnQueue ndIntegralEarnQueue = new NdIntegralEarnQueue();
		
		String totalGet = response.getString("TotalGet");
		// A missing or blank TotalGet counts as "0", so parseInt gets a number instead of an empty
		// string.
		if (totalGet == null || totalGet.trim().isEmpty()) {
			totalGet = "0";
		}
		ndIntegralEarnQueue.setTotalGet(Integer.parseInt(totalGet));

		String getCount = response.getString("GetCount");
		if (getCount == null || getCount.trim().isEmpty()) {
			getCount = "0";
		}
		ndIntegralEarnQueue.setTotalCount(Integer.parseInt(getCount));
		
		ndIntegralEarnQueue.setPagination(pagination);

		List<NdIntegralEarn> ndIntegralEarnList = new ArrayList<NdIntegralEarn>();
		JSONArray ja = response.getJsonArray("GetList");
		// A missing or empty GetList leaves an empty list in the result, never null.
		if (ja != null && ja.length() > 0) {
			int len = ja.length();
			for (int i = 0; i < len; i++) {
				// An element that is not a JSON object is skipped after printing its stack trace,
				// and parsing continues with the next element.
				try {
					JSONObject jo = ja.getJSONObject(i);
					NdIntegralEarn ndIntegralEarn = new NdIntegralEarn();
					ndIntegralEarn.setCreateTime(getJsonString(jo, "CreateTime", null));
					ndIntegralEarn.setRuleId(Integer.parseInt(getJsonString(jo, "RuleId", "0")));
					ndIntegralEarn.setRuleName(getJsonString(jo, "RuleName", null));
					ndIntegralEarn.setOperate(getJsonString(jo, "Operate", null));
					ndIntegralEarn.setPoint(Integer.parseInt(getJsonString(jo, "Point", "0")));
					ndIntegralEarnList.add(ndIntegralEarn);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		ndIntegralEarnQueue.setList(ndIntegralEarnList);
		
		deliverResult(resultCode, ndIntegralEarnQueue);
	}
	
	/**
	 * 向指定地址发送请求返回积分赚取动态列表
	 * @param uin 用户ID
	 * @param beginTime 获赠起始时间
	 * @param endTime 获赠结束时间
	 * @param pagination 分页参数
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestEarnQueue(String uin, String beginTime, String endTime, 
			NdPagination pagination, Context context, NdCallbackListener<NdIntegralEarnQueue> listener){
		
		this.pagination = pagination;
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 107, 0, buildRequestBody(uin, beginTime, endTime, pagination), context, listener);
	}

	@Override
	protected void handleResponse(ResponseData response) {
		// Only code 0 is treated as success. Every other code is logged and delivered with a null
		// result, so listeners must expect null.
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseEarnQueue(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}

}
