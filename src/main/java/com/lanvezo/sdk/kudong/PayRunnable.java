/*
 * Builds a payment request from user data in shared preferences plus the order id and price, then
 * starts the platform payment with a PayListener. SDKKuDong.payKuDongSdk posts it to the UI
 * thread.
 */
package com.lanvezo.sdk.kudong;

import com.lanvezo.KingII2X;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.common.PaymentTO;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.Util;

class PayRunnable implements Runnable
		{
			private final String orderString;
			private final int price;
			PayRunnable(String orderString, int price) {
				this.price = price;
				this.orderString = orderString;
			}
			/**
			 * 用已保存的用户信息和订单号、金额发起平台支付.
			 */
			public void run()
			{
				//充值分配所需参数
				PaymentTO paymentTO = new PaymentTO();
                // The uid uses the same mid key that LoginListener reads when reporting the
                // server, and username and game id come from the same preferences.
                paymentTO.uid = Util.getValueFromSharedPreferencesSave("mg_prefix_mid", KingII2X.getInstance_2());
                paymentTO.usn = Util.getValueFromSharedPreferencesSave("mg_prefix_username", KingII2X.getInstance_2());
                paymentTO.gid = Util.getValueFromSharedPreferencesSave("mg_prefix_gameid", KingII2X.getInstance_2());
                paymentTO.sid = "1";//server 
                paymentTO.eif = orderString;//自己的order id
                paymentTO.nickname = "nickname";//nickname
                
                paymentTO.fixedmoney = "1";
                // The price is sent as its decimal string, so 600 becomes "600".
                paymentTO.paymoney = "" + price;

                System.out.println("HHHHHHHHHHHHHHHHHHHHHHorder=" + orderString + "noney=" + price);
                MGBaseAbstract vellalin = MGBaseAbstract.getInstance( Vellalin.class , KingII2X.getInstance_2(), SDKKuDong.appid, SDKKuDong.appkey);
                vellalin.mgPayment(KingII2X.getInstance_2(), paymentTO,
                		new PayListener(this));
			}
		}
