/*
 * Asks the mall host for one page of the user's orders. The body holds uin, app id, the begin and
 * end time strings and the page position. On code 0, OrderList is parsed into NdOrdersInfo items
 * with RecordCount as the total. On any other code, the listener gets the code with null data.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdOrdersInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrdersRequest extends BaseRequest<NdPageList<NdOrdersInfo>> {

	public int requestOrders(int appId, 
			String uin, 
			String beginTime,
			String endTime,
			NdPagination pagination,
			Context context,
		NdCallbackListener<NdPageList<NdOrdersInfo>> listener) {
		this.listener = listener;
		// The return value is whatever sendRequest returns for the built body.
		return super.sendRequest(
				RequestConfig.mallHost,
				301,
				0, 
				buildRequestJson(appId, uin, beginTime, endTime, pagination), context, listener);
	}

	private String buildRequestJson(int appId, 
			String uin, 
			String beginTime,
			String endTime,
			NdPagination pagination) {
		// pagination must be non-null. A null uin, beginTime or endTime leaves that key out of the
		// body, because JSONObject.put with a null value removes the mapping.
		JSONObject object = new JSONObject();
		String result = null;
		try {
			object.put("Uin", uin);
			object.put("AppId", appId);
			object.put("BeginTime", beginTime);
			object.put("EndTime", endTime);
            object.put("PageIndex", pagination.getPageIndex());
            object.put("PageSize", pagination.getPageSize());
            result = object.toString();
		} catch (JSONException e) {
			// On a JSONException the trace is printed and null is returned as the body.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int code =  response.getCode();
		switch(code){
		case 0 :
			Logger.d(tag, "success request data!", context);
			parseOrders(code, response);
			break;
		default:
			Logger.e(tag, "this error code is "+code, context);
			// Failure codes reach the listener unchanged, with null instead of a page.
			deliverResult(code, null);
			break;
		}
	}
	
	private void parseOrders(int code, ResponseData response) {
		NdPageList<NdOrdersInfo> ndOrdersPList = new NdPageList<NdOrdersInfo>();
		
		// A missing or blank RecordCount counts as 0. Non-numeric text throws
		// NumberFormatException, which is not caught here.
		String recordCount = response.getString("RecordCount");
		if (recordCount == null || 
				recordCount.trim().isEmpty()) 
			recordCount = "0";
		ndOrdersPList.setTotalCount(Integer.parseInt(recordCount));
		
		List<NdOrdersInfo> ndOrdersInfos = new ArrayList<NdOrdersInfo>();
		JSONArray orderListArray = response.getJsonArray("OrderList");
		int length = 0;
		if (orderListArray != null 
				&& (length = orderListArray.length()) > 0) {
			for (int i = 0; i < length; i++) {
				try {
					// Each order is parsed on its own. A JSONException skips only that order and
					// the loop goes on.
					JSONObject orderListObject = orderListArray.getJSONObject(i);
					NdOrdersInfo ndOrdersInfo = new NdOrdersInfo();
					ndOrdersInfo.setCreateTime(getJsonString(orderListObject, "CreateTime", null));
					ndOrdersInfo.setOrderNo(getJsonString(orderListObject, "OrderNo", null));
					ndOrdersInfo.setGoodsId(getJsonString(orderListObject, "GiftId", null));
					ndOrdersInfo.setGoodsName(getJsonString(orderListObject, "GiftName", null));
					// Quantity is parsed as a double, while ConsumePoint, Status and AppId are
					// parsed as ints. Each uses "0" as its getJsonString fallback.
					ndOrdersInfo.setCount(Double.parseDouble(getJsonString(orderListObject, "Quantity", "0")));
					ndOrdersInfo.setConsumePoint(Integer.parseInt(getJsonString(orderListObject, "ConsumePoint", "0")));
					ndOrdersInfo.setStatus(Integer.parseInt(getJsonString(orderListObject, "Status", "0")));
					ndOrdersInfo.setExchangeNo(getJsonString(orderListObject, "ExchangeNo", null));
					ndOrdersInfo.setAppId(Integer.parseInt(getJsonString(orderListObject, "AppId", "0")));
					ndOrdersInfos.add(ndOrdersInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		ndOrdersPList.setList(ndOrdersInfos);
		deliverResult(code, ndOrdersPList);
	}

}
