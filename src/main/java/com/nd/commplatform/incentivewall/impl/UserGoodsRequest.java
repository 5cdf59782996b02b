/*
 * Asks the mall host for one page of the goods a user holds, sending uin and page position as
 * JSON. On code 0, GiftList is parsed into NdGoodsInfoBase items with RecordCount as the total. On
 * any other code, the listener gets the code with null data.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsInfoBase;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGoodsRequest extends BaseRequest<NdPageList<NdGoodsInfoBase>>{

	public int requestUserGoods(String uin,
			NdPagination pagination,
			Context context,
		NdCallbackListener<NdPageList<NdGoodsInfoBase>> listener) {
		this.listener = listener;
		// The return value is whatever sendRequest returns for the built body.
		return super.sendRequest(RequestConfig.mallHost, 
				303,
				0, 
				buildRequestJson(uin, pagination), context, listener);
	}
	
	/**
	 * 组成请求json
	 */
	private String buildRequestJson(String uin, 
			NdPagination pagination) {
		// pagination must be non-null. A null uin leaves the Uin key out, because JSONObject.put
		// with a null value removes the mapping.
		JSONObject object = new JSONObject();
		String jsonString = null;
		try {
			object.put("Uin", uin);
            object.put("PageIndex", pagination.getPageIndex());
            object.put("PageSize", pagination.getPageSize());
            jsonString = object.toString();
		} catch (JSONException e) {
			// A JSONException is printed and null is returned as the body.
			e.printStackTrace();
		}
		return jsonString;
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int code = response.getCode();
		switch(code){
		case 0:
			Logger.d(tag, "success request data!", context);
			parseGoodsList(code, response);
			break;
		default:
			Logger.e(tag, "this error code is "+code, context);
			// Every non-zero code gives the listener null data rather than an empty page.
			deliverResult(code,	null);
			break;	
		}
	}
	
	/**
	 * code is the result code, which is always 0 here because only the success branch calls this.
	 */
	private void parseGoodsList(int code, ResponseData response) {
		NdPageList<NdGoodsInfoBase> ndGoodsPList = new NdPageList<NdGoodsInfoBase>();
		
		String recordCount = response.getString("RecordCount");
		// A missing or blank RecordCount counts as 0. A non-numeric one throws
		// NumberFormatException out of the method.
		if (recordCount == null || 
				recordCount.trim().isEmpty()) 
			recordCount = "0";
		ndGoodsPList.setTotalCount(Integer.parseInt(recordCount));
		
		List<NdGoodsInfoBase> ndGoodsBaseInfos = new ArrayList<NdGoodsInfoBase>();
		JSONArray giftListArray = response.getJsonArray("GiftList");
		int length = 0;
		if (giftListArray != null 
				&& (length = giftListArray.length()) > 0) {
			for (int i = 0; i < length; i++) {
				try {
					// Elements are parsed one by one. A JSONException skips only that element, so
					// the list may be shorter than RecordCount says.
					JSONObject giftJSONObject = giftListArray.getJSONObject(i);
					NdGoodsInfoBase ndGoodsBaseInfo = new NdGoodsInfoBase();
					ndGoodsBaseInfo.setGoodsId(getJsonString(giftJSONObject, "GiftId", null));
					ndGoodsBaseInfo.setGoodsName(getJsonString(giftJSONObject, "GiftName", null));
					ndGoodsBaseInfo.setBigImageUrl(getJsonString(giftJSONObject, "BigImageUrl", null));
					ndGoodsBaseInfo.setSmallImageUrl(getJsonString(giftJSONObject, "SmallImageUrl", null));
					// StockCount, PointNumberNeed and MaxExchangeNumber are parsed as longs and
					// GiftTypeID as an int. Each uses "0" as the getJsonString fallback.
					ndGoodsBaseInfo.setStorageCount(Long.parseLong(getJsonString(giftJSONObject, "StockCount", "0")));
					ndGoodsBaseInfo.setPointNumberNeed(Long.parseLong(getJsonString(giftJSONObject, "PointNumberNeed", "0")));
					ndGoodsBaseInfo.setMaxExchangeNumber(Long.parseLong(getJsonString(giftJSONObject, "MaxExchangeNumber", "0")));
					ndGoodsBaseInfo.setGoodsTypeId(Integer.parseInt(getJsonString(giftJSONObject, "GiftTypeID", "0")));
					ndGoodsBaseInfos.add(ndGoodsBaseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		ndGoodsPList.setList(ndGoodsBaseInfos);
		deliverResult(code, ndGoodsPList);
	}
}
