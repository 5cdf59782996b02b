/*
 * Asks the mall host for per-category goods statistics. It sends category, app id and page
 * position as JSON, and on code 0 parses CategoryGiftArray into NdGoodsStatisticsInfo items. The
 * page total is taken from the TotalCount field. On any other code, the listener gets the code
 * with null data.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsStatisticsInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches per-category goods counts from the mall host. The reply reaches the listener as an
 * NdPageList through deliverResult.
 */
public class GoodsStatisticsRequest extends BaseRequest<NdPageList<NdGoodsStatisticsInfo>> {
	private NdPagination pagination;

	public int requestGoodsStatistics(int categoryId, 
			String appId, 
			NdPagination pagination,
			Context context,
		NdCallbackListener<NdPageList<NdGoodsStatisticsInfo>> listener) {
		this.pagination = pagination;
		this.listener = listener;
		// The return value is whatever sendRequest returns for the built body.
		return super.sendRequest(RequestConfig.mallHost,
				306,
				0,
				buildRequestJson(categoryId,
						appId,
						pagination),
						context, listener);
	}

	/**
	 * 组成请求json
	 */
	private String buildRequestJson(int categoryId, 
			String appId,
			NdPagination pagination) {
		// pagination must be non-null. A null appId leaves out the AppId key, because
		// JSONObject.put with a null value removes the mapping.
		JSONObject object = new JSONObject();
		String result = null;
		try {
			object.put("CategoryId", categoryId);
			object.put("AppId", appId);
            object.put("PageIndex", pagination.getPageIndex());
            object.put("PageSize", pagination.getPageSize());
            result = object.toString();
		} catch (JSONException e) {
			// A JSONException is only printed, and null is returned as the request body.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int code = response.getCode();
		switch(code){
		case 0:
			Logger.d(tag, "success request data!", context);
			parseGoodsStatistics(code, response);
			break;
		default:
			Logger.e(tag, "this error code is "+code, context);
			deliverResult(code, null);
			break;
		}
	}
	
	private void parseGoodsStatistics(int code, ResponseData response){
		NdPageList<NdGoodsStatisticsInfo> giftSList= new NdPageList<NdGoodsStatisticsInfo>();

		String totalCount = response.getString("TotalCount");
		// A missing or blank TotalCount becomes 0. A non-numeric one throws NumberFormatException
		// out of the method.
		if (totalCount == null || 
				totalCount.trim().isEmpty())
			totalCount = "0";
		giftSList.setTotalCount(Integer.parseInt(totalCount));
		
		List<NdGoodsStatisticsInfo> ndGoodsSList = new ArrayList<NdGoodsStatisticsInfo>();
		JSONArray giftSArray = response.getJsonArray("CategoryGiftArray");
		int length = 0;
		if (giftSArray != null 
				&& (length = giftSArray.length()) > 0) {
			for (int i = 0; i < length; i++) {
				try {
					// An element that raises JSONException is skipped and the loop goes on, so the
					// list holds only the entries that parsed. TotalCount is not changed by
					// skipped entries.
					JSONObject obj = giftSArray.getJSONObject(i);
					NdGoodsStatisticsInfo ndGoodsS = new NdGoodsStatisticsInfo();
					ndGoodsS.setAppId(getJsonString(obj, "AppId", null));
					// GiftAmount uses "0" as its getJsonString fallback before Integer.parseInt.
					ndGoodsS.setGoodsAmount(Integer.parseInt(getJsonString(obj, "GiftAmount", "0")));
					ndGoodsS.setNewestGoodsName(getJsonString(obj, "NewestGiftName", null));
					ndGoodsSList.add(ndGoodsS);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		giftSList.setList(ndGoodsSList);
		deliverResult(code, giftSList);
	}
}
