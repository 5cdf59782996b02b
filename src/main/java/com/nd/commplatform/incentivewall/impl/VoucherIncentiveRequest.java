/*
 * Retrieves one page of a user's vouchers of a given type from the incentive server, optionally
 * only unused ones, and delivers them as an NdPageList<NdVoucherIncentiveInfo>.
 * requestVoucherIncentives stores the pagination and listener, then sends the JSON body.
 * handleResponse sends code 0 replies through parseVoucherList and delivers null for other codes.
 * The stored pagination is attached to the result with the parsed entries and TotalCount.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.incentive.entity.NdVoucherIncentiveInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抵用券查询
 */
public class VoucherIncentiveRequest extends BaseRequest<NdPageList<NdVoucherIncentiveInfo>> {

	/**
	 * Set by requestVoucherIncentives and copied into the page list when the reply is parsed.
	 * Calling again on the same instance replaces it.
	 */
	private NdPagination pagination;
	
	private String buildVoucherBody(String uin, int voucherGiftType, boolean unUsed, NdPagination pagination){
		
		String body = null;
		JSONObject requestBody = new JSONObject();
		
		try {
			requestBody.put("Uin", uin);
			requestBody.put("Type", voucherGiftType);
			// The boolean is sent as a number: true becomes 1 and false becomes 0.
			requestBody.put("UnUsed", (unUsed) ? 1 : 0);
			// As in AwardPointLogRequest, the page index goes under PageNo.
			requestBody.put("PageNo", pagination.getPageIndex());
			requestBody.put("PageSize", pagination.getPageSize());
			body = requestBody.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return body;
	}
	
	/**
	 * 解析返回的抵用券数据列表
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseVoucherList(int resultCode, ResponseData response){
		
		NdPageList<NdVoucherIncentiveInfo> pageList = new NdPageList<NdVoucherIncentiveInfo>();
		List<NdVoucherIncentiveInfo> voucherList = new ArrayList<NdVoucherIncentiveInfo>();
		
		JSONArray dataArray = response.getJsonArray("Data");
		if (dataArray != null && dataArray.length() > 0) {
			
			int length = dataArray.length();
			for (int i = 0; i < length; i++) {
				try {
					JSONObject data = dataArray.getJSONObject(i);
					
					NdVoucherIncentiveInfo voucher = new NdVoucherIncentiveInfo();
					// Type and Used are read with "-1" as the fallback argument and parsed as
					// ints. The remaining values are strings assigned directly to the voucher's
					// public fields.
					voucher.type = Integer.parseInt(getJsonString(data, "Type", "-1"));
					voucher.typeName = getJsonString(data, "TypeName", null);
					voucher.typeNote = getJsonString(data, "TypeNote", null);
					voucher.typeEx = getJsonString(data, "TypeEx", null);
					voucher.code = getJsonString(data, "Code", null);
					// Start and Expire stay as raw strings; no date parsing is done here.
					voucher.startTime = getJsonString(data, "Start", null);
					voucher.expireTime = getJsonString(data, "Expire", null);
					voucher.used = Integer.parseInt(getJsonString(data, "Used", "-1"));
					voucherList.add(voucher);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
		}
		
		// A blank or missing TotalCount becomes "0". It is stored separately from the size of
		// voucherList.
		String totalCount = response.getString("TotalCount");
		if (totalCount == null || totalCount.trim().isEmpty()) {
			totalCount = "0";
		}
		
		pageList.setList(voucherList);
		pageList.setTotalCount(Integer.parseInt(totalCount));
		pageList.setPagination(pagination);
		
		deliverResult(resultCode, pageList);
	}

	/**
	 * 向指定地址发送请求返回抵用券数据列表
	 * @param uin 用户ID
	 * @param voucherGiftType 类型
	 * @param unUsed 是否只查询未使用的数据
	 * @param pagination 分页参数
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestVoucherIncentives(String uin, int voucherGiftType, boolean unUsed, 
			NdPagination pagination, Context context, NdCallbackListener<NdPageList<NdVoucherIncentiveInfo>> listener){
		
		this.pagination = pagination;
		
		this.listener = listener;
		return sendRequest(RequestConfig.INCENTIVE_SERVER, 102, 0, buildVoucherBody(uin, voucherGiftType, unUsed, pagination), context, listener);
	}
	
	@Override
	protected void handleResponse(ResponseData response) {
		
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseVoucherList(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}

}
