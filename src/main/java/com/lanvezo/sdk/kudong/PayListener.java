/*
 * Receives payment results from the platform, but all three callbacks are empty, so neither
 * success nor failure reaches the game or the native layer.
 */
package com.lanvezo.sdk.kudong;

import android.os.Bundle;

import com.vellalin.error.VellalinError;
import com.vellalin.listener.PaymentListener;

/**
 * 支付结果回调, 不做处理.
 */
class PayListener implements PaymentListener
	{

		final PayRunnable outer;
		PayListener(PayRunnable o)
			{ outer = o; }
		
		public void onComplete(Bundle value)
		{
		}
		 
		public void onVellalinError(VellalinError e) 
		{
		}
		
		public void onError(Error e)
		{
		}
	};
