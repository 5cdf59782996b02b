/*
 * Loads the details of one exchangeable gift for a user and exchange number from the app server
 * and delivers them as an NdGoodsInfo. buildExchangeBody maps giftId, uin and exchangeNo to the
 * keys GiftId, Uin and OrderNo. handleResponse parses replies with code 0 and delivers null for
 * other codes.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdGoodsInfo;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向指定地址发送请求返回积分商品的详细信息
 */
public class GoodsInfoRequest extends BaseRequest<NdGoodsInfo>{
	
	private String buildExchangeBody(String giftId, String uin, String exchangeNo) {
		
		String body = null;
		JSONObject jo = new JSONObject();
		try {
			jo.put("GiftId", giftId);
			jo.put("Uin", uin);
			// The exchange number goes out under OrderNo, while the reply returns it under
			// ExchangeNo.
			jo.put("OrderNo", exchangeNo);
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
	
	/**
	 * 解析返回的商品详细信息数据
	 * @param resultCode 返回码
	 * @param response 所有解析的数据都来之response
	 */
	private void parseGoodsInfo(int resultCode, ResponseData response) {
	
		NdGoodsInfo goodsInfo = new NdGoodsInfo();
		goodsInfo.setGoodsId(response.getString("GiftId"));
		goodsInfo.setGoodsName(response.getString("GiftName"));
		goodsInfo.setBigImageUrl(response.getString("BigImageUrl"));
		goodsInfo.setSmallImageUrl(response.getString("SmallImageUrl"));
		// StockCount and PointNumberNeed are parsed as longs and the other counters as ints, each
		// read with "0" as the fallback argument.
		goodsInfo.setStorageCount(Long.parseLong(response.getString("StockCount", "0")));
		goodsInfo.setPointNumberNeed(Long.parseLong(response.getString("PointNumberNeed", "0")));
		goodsInfo.setMaxExchangeNumber(Integer.parseInt(response.getString("MaxExchangeNumber", "0")));
		goodsInfo.setDetail(response.getString("Detail"));
		goodsInfo.setGoodsTypeId(Integer.parseInt(response.getString("GiftTypeID", "0")));
		goodsInfo.setHasExchanged(Integer.parseInt(response.getString("HasExchanged", "0")));
		String gameNames = response.getString("GameAppServerNames");
		// The names are split on commas with no trimming, so "a, b" gives ["a", " b"] and an empty
		// string gives one empty name. A missing value leaves the names unset. Arrays.asList
		// returns a fixed-size list backed by the array, so adding to or removing from it throws
		// UnsupportedOperationException.
		if (gameNames != null) {
			goodsInfo.setGameAppServerNames(Arrays.asList(gameNames.split(",")));
		}
		goodsInfo.setDeliverTypeID(Integer.parseInt(response.getString("DeliverTypeID", "0")));
		goodsInfo.setDeliverByServerAppID(response.getString("DeliverByServerAppID"));
		goodsInfo.setDeliverByServerAppName(response.getString("DeliverByServerAppName"));
		goodsInfo.setExchangeNo(response.getString("ExchangeNo"));
		
		deliverResult(resultCode, goodsInfo);
	}
	
	/**
	 * 向指定地址发送请求返回积分商品的详细信息
	 * @param giftId 商品ID
	 * @param uin 用户ID
	 * @param exchangeNo 兑换号
	 * @param context 上下文对象
	 * @param listener 请求回调监听
	 */
	public int requestGoodsInfo(String giftId, String uin, String exchangeNo, Context context,
			NdCallbackListener<NdGoodsInfo> listener) {
		
		this.listener = listener;
		// Sent to APP_SERVER. The JSON body from buildExchangeBody is null if building it hit a
		// JSONException.
		return sendRequest(RequestConfig.APP_SERVER, 304, 0, buildExchangeBody(giftId, uin, exchangeNo),
				context, listener);
	}
	
	@Override
	protected void handleResponse(ResponseData response) {
		int responseCode = response.getCode();
		switch (responseCode) {
		case 0:
			Logger.d(tag, "success request data!", context);
			parseGoodsInfo(responseCode, response);
			break;
		default:
			Logger.e(tag, "this error code is " + responseCode, context);
			deliverResult(responseCode, null);
			break;
		}
	}
}
