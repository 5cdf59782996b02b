/*
 * Asks the mall host for one page of goods. buildRequestJson turns category, app id, uin and page
 * position into a JSON body, and sendRequest sends it. When the response arrives, handleResponse
 * parses it on code 0 and otherwise passes null on. The goods and record count go to the listener
 * as an NdPageList through deliverResult.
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

public class AppGoodsListRequest extends BaseRequest<NdPageList<NdGoodsInfoBase>> {
	private NdPagination pagination;

	public int requestGoodsList(int categoryId,
			String appId,
			int uin,
			NdPagination pagination,
			Context context,
		NdCallbackListener<NdPageList<NdGoodsInfoBase>> listener) {
		this.pagination = pagination;
		this.listener = listener;
		// The return value is whatever sendRequest returns for this body.
		return super.sendRequest(RequestConfig.mallHost,
				307,
				0,
				buildRequestJson(categoryId,
						appId,
						uin,
						pagination), context, listener);
	}

	/**
	 * 组成业务json
	 */
	private String buildRequestJson(int categoryId,
			String appId,
			int uin,
			NdPagination pagination) {
		// pagination must be non-null, since its index and size are read directly. A
		// NullPointerException is not a JSONException and is not caught here.
		JSONObject object = new JSONObject();
		String result = null;
		try {
			object.put("CategoryId", categoryId);
			object.put("AppId", appId);
			object.put("Uin", uin);
            object.put("PageIndex", pagination.getPageIndex());
            object.put("PageSize", pagination.getPageSize());
            result = object.toString();
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and null is returned, and that null is
			// the body sendRequest receives.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void handleResponse(ResponseData response) {
		int code = response.getCode();
		switch(code){
		case 0 :
			Logger.d(tag, "success request data!", context);
			parseGoodsList(code, response);
			break;
		default:
			Logger.e(tag, "this error code is "+code, context);
			// On any non-zero code the listener gets that code with null data, never an empty
			// page.
			deliverResult(code, null);
			break;
		}
	}
	
	private void parseGoodsList(int code, ResponseData response){
		NdPageList<NdGoodsInfoBase> ndGoodsPList = new NdPageList<NdGoodsInfoBase>();

		String recordCount = response.getString("RecordCount");
		// A missing or blank RecordCount, for example "  ", counts as 0. A non-numeric value
		// throws NumberFormatException, which this method does not catch.
		if (recordCount == null || 
				recordCount.trim().isEmpty()) 
			recordCount = "0";
		ndGoodsPList.setTotalCount(Integer.parseInt(recordCount));
		
		List<NdGoodsInfoBase> ndGoodsBaseInfos = new ArrayList<NdGoodsInfoBase>();
		JSONArray giftArray = response.getJsonArray("GiftList");
		int length = 0;
		if (giftArray != null 
				&& (length = giftArray.length()) > 0) {
			for (int i = 0; i < length; i++) {
				try {
					// Each element is parsed on its own. A JSONException skips only that element,
					// so the list can be shorter than the array while the total still comes from
					// RecordCount.
					JSONObject obj = giftArray.getJSONObject(i);
					NdGoodsInfoBase ndGoodBaseInfo = new NdGoodsInfoBase();
					ndGoodBaseInfo.setGoodsName(getJsonString(obj, "GiftName", null));
					ndGoodBaseInfo.setGoodsId(getJsonString(obj, "GiftId", null));
					// Numeric fields pass "0" as the third argument to getJsonString, and their
					// text then goes through Long.parseLong or Integer.parseInt.
					ndGoodBaseInfo.setStorageCount(Long.parseLong(getJsonString(obj, "StockCount", "0")));
					ndGoodBaseInfo.setPointNumberNeed(Long.parseLong(getJsonString(obj, "PointNumberNeed", "0")));
					ndGoodBaseInfo.setMaxExchangeNumber(Long.parseLong(getJsonString(obj, "MaxExchangeNumber", "0")));
					ndGoodBaseInfo.setBigImageUrl(getJsonString(obj, "BigImageUrl", null));
					ndGoodBaseInfo.setSmallImageUrl(getJsonString(obj, "SmallImageUrl", null));
					ndGoodBaseInfo.setGoodsTypeId(Integer.parseInt(getJsonString(obj, "GiftTypeID", "0")));
					ndGoodBaseInfo.setDeliverTypeID(Integer.parseInt(getJsonString(obj, "DeliverTypeID", "0")));
					ndGoodBaseInfo.setCanExchange(Integer.parseInt(getJsonString(obj, "CanExchange", "0")));
					ndGoodsBaseInfos.add(ndGoodBaseInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		ndGoodsPList.setList(ndGoodsBaseInfos);
		deliverResult(code, ndGoodsPList);
	}
}
