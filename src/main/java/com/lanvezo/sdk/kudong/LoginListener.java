/*
 * Receives the platform login result: on success, the user id and token from the bundle go to the
 * native layer, then server id "1" is reported. The cancel and error callbacks do nothing.
 */
package com.lanvezo.sdk.kudong;

import android.os.Bundle;

import com.lanvezo.KingII2X;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;
import com.vellalin.listener.DialogListener;
import com.vellalin.mg.Vellalin;
import com.vellalin.utils.Util;

class LoginListener implements DialogListener
	{
		final LoginRunnable outer;
		LoginListener(LoginRunnable o)
			{ outer = o; }
		
		/**
		 * 登录成功: 把 mid 和 token 交给原生层, 并上报区服 sid.
		 */
		public void onComplete(Bundle bundle) 
		{
			 String uid = bundle.getString("mg_prefix_mid");
	         String token = bundle.getString("mg_prefix_token"); //token
	         // Logs only whether a token arrived, masked as "***".
	         System.out.println("Token++++++++++++++++++++=" + (token != null ? "***" : null));
	         SDKKuDong.reqKuDongLogin(uid, token);
			 // Server id "1" matches the sid that PayRunnable sends with each payment.
			 MGBaseAbstract vellalin = MGBaseAbstract.getInstance( Vellalin.class , KingII2X.getInstance_2(), SDKKuDong.appid, SDKKuDong.appkey);
			//上报区服 sid
			 vellalin.mgSendCpSid(KingII2X.getInstance_2(),Util.getValueFromSharedPreferencesSave("mg_prefix_mid", KingII2X.getInstance_2()),"1");
			 
		}
		
		public void onCannel() {}

		public void onError(DialogError err){}

		public void onVellalinError(VellalinError e) {
		}
	}
