/*
 * Requests one page of a user's point-award log from the incentive server and hands it to the
 * listener as an NdPageList. requestAwardPointLog stores the pagination and listener, then sends a
 * body built from the uin and page. handleResponse sends code 0 to parseAwardLogs and delivers
 * null for any other code. The page list carries the parsed entries, the reply's TotalCount and
 * the stored pagination.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91PointLogInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分获赠记录请求
 */
public class AwardPointLogRequest extends BaseRequest<NdPageList<NdAward91PointLogInfo>> {

	/**
	 * Set by requestAwardPointLog and attached unchanged to the parsed page list.
	 */
	private NdPagination pagination;
	
	private String buildRequestBody(String uin, NdPagination pagination){
		
		String body = null;
		JSONObject requestBody = new JSONObject();
		
		try {
			requestBody.put("Uin", uin);
			// Here the page index goes under the key PageNo, not PageIndex as in the earn-queue
			// body.
			requestBody.put("PageNo", pagination.getPageIndex());
			requestBody.put("PageSize", pagination.getPageSize());
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}
	
	/**
	 * 解析返回积分获赠记录
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseAwardLogs(int resultCode, ResponseData response){
		
		NdPageList<NdAward91PointLogInfo> pageList = new NdPageList<NdAward91PointLogInfo>();
		List<NdAward91PointLogInfo> awardLogList = new ArrayList<NdAward91PointLogInfo>();
		
		JSONArray dataArray = response.getJsonArray("Data");
		if (dataArray != null && dataArray.length() > 0) {
			
			int length = dataArray.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject data = dataArray.getJSONObject(i);
					
					NdAward91PointLogInfo awardLog = new NdAward91PointLogInfo();
					// AppId, Point and Os are read with "-1" as the fallback argument before being
					// parsed as ints.
					awardLog.setAppId(Integer.parseInt(getJsonString(data, "AppId", "-1")));
					awardLog.setAppName(getJsonString(data, "AppName", null));
					awardLog.setPoint(Integer.parseInt(getJsonString(data, "Point", "-1")));
					awardLog.setTime(getJsonString(data, "Time", null));
					awardLog.setOs(Integer.parseInt(getJsonString(data, "Os", "-1")));
					awardLog.setOperate(getJsonString(data, "Operate", null));
					
					awardLogList.add(awardLog);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		// A blank or missing TotalCount is treated as "0". The value does not depend on how many
		// entries were parsed above; for example, 3 parsed entries can come with a TotalCount of
		// 40.
		String totalCount = response.getString("TotalCount");
		if (totalCount == null || totalCount.trim().isEmpty()) {
			totalCount = "0";
		}
		
		pageList.setList(awardLogList);
		pageList.setTotalCount(Integer.parseInt(totalCount));
		pageList.setPagination(pagination);
		
		deliverResult(resultCode, pageList);
	}
	
	/**
	 * 向指定地址发送请求返回积分获赠记录
	 * @param uin 用户ID
	 * @param pagination 分页参数
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestAwardPointLog(String uin, NdPagination pagination, Context context, 
			NdCallbackListener<NdPageList<NdAward91PointLogInfo>> listener){
		
		this.pagination = pagination;
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 103, 0, buildRequestBody(uin, pagination), context, listener);
	}
	
	@Override
	protected void handleResponse(ResponseData response) {
		
		// A non-zero code skips parsing and delivers null.
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseAwardLogs(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}
}
