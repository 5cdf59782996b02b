/*
 * Opens the platform login dialog when run on the UI thread, with a LoginListener that receives
 * the result.
 */
package com.lanvezo.sdk.kudong;

import com.lanvezo.KingII2X;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.mg.Vellalin;

class LoginRunnable implements Runnable
		{
			/**
			 * 打开平台登录界面, 结果在 {@link LoginListener} 中返回.
			 */
			public void run()
			{
				MGBaseAbstract vellalin = MGBaseAbstract.getInstance( Vellalin.class , KingII2X.getInstance_2(), SDKKuDong.appid, SDKKuDong.appkey);
				vellalin.mgLogin(KingII2X.getInstance_2(), new LoginListener(this));
			}
		}
