/*
 * Extends the KingII2X activity so that it initializes the Vellalin service through MGBaseAbstract
 * with the app id and key once the base activity is created, and releases it through the same
 * factory after the base activity is destroyed.
 */
package com.lanvezo.kudong;

import android.os.Bundle;

import com.lanvezo.KingII2X;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.appserver.MGCallbackListener;
import com.vellalin.mg.Vellalin;

public class KingII_KuDong extends KingII2X {

	private String appid = "YOUR_APP_ID";
	private String appkey = "YOUR_APP_KEY";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The callback only prints the result code; results is ignored.
		MGBaseAbstract.getInstance(Vellalin.class,KingII2X.getInstance_2(), appid, appkey).mgInit(KingII_KuDong.this, true, new MGCallbackListener() {
			@Override
			public void callback(int code, String results) {
				System.out.println("code HHHHHHHHHHH =  "+code);
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		MGBaseAbstract.getInstance(Vellalin.class,KingII_KuDong.this,appid, appkey).mgDestroy(this);
	}
}
