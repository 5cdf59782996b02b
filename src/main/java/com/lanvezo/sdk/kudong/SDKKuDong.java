/*
 * Entry points called from the game: login and payment each post a runnable to the activity's UI
 * thread, and login results come back through the native method.
 */
package com.lanvezo.sdk.kudong;

import com.lanvezo.KingII2X;

public class SDKKuDong
{
    static final  String appid  = "YOUR_APP_ID";
		static final  String appkey = "YOUR_APP_KEY";
		
		/**
		 * 登录结果交给原生层
		 * @param uid 平台用户id
		 * @param token 登录令牌
		 */
		public static native void reqKuDongLogin(String uid, String token);
		
		public static void loginKuDongSDK()
		{
			KingII2X.getInstance_2().runOnUiThread(new LoginRunnable());
		}
		
		public static void payKuDongSdk(int price, String orderString)
		{
			KingII2X.getInstance_2().runOnUiThread(new PayRunnable(orderString, price));
		}
}
