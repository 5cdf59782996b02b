/*
 * Turns the outcome of an award-points request into optional toasts, then hands the same outcome
 * to a wrapped listener. The callback entry point casts the payload and calls onResult. The toasts
 * depend on bits of the wall's tip switch: bit 1 gates the toast for a successful award and bit 2
 * gates error toasts, so a switch value of 3 enables both.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.entity.NdAward91IncentiveResult;

/**
 * 加分反馈接收类
 */
public class AwardResultListener extends NdCallbackListener {
	
	final NdIncentiveWall wall;
	private final Context context;
	/**
	 * May be null; when set, it receives every result after the toasts, whatever the code.
	 */
	private final NdCallbackListener listener;
	
	/**
	 * 带参数构造
	 * @param wall 积分墙
	 * @param context 上下文
	 * @param listener 监听器
	 */
	public AwardResultListener(NdIncentiveWall wall, Context context, NdCallbackListener listener) {
		this.wall = wall;
        this.context = context;
        this.listener = listener;
	}
	
	public void onResult(int resultCode, NdAward91IncentiveResult result){
		if (resultCode == 0) {
			if (result != null) {
				switch (result.getIsDone()) {
				case 1:
					// bit 1: tip when score changed
					if ((NdIncentiveWall.getAdd91ScoreTipSwitch(wall) & 1) != 0) {
						NdIncentiveWall.showAwardToast(context, result.getAdded());
					}
					break;
				default:
					// bit 2: tip on error
					if ((NdIncentiveWall.getAdd91ScoreTipSwitch(wall) & 2) != 0) {
						Toast.makeText(context, result.getNote(), Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		} else {
			// Prefers the message from getResult(); when that is empty, the fail string is
			// formatted with the code, so code 5 fills the string's placeholder with 5.
			if ((NdIncentiveWall.getAdd91ScoreTipSwitch(wall) & 2) != 0) {
				String note = getResult();

				if (TextUtils.isEmpty(note)) {
					note = context.getString(StringIds.incentiveAddFail, resultCode);
				}

				Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
			}
		}
		
		if (listener != null) {
			listener.callback(resultCode, result);
		}
	}

	@Override
	public void callback(int resultCode, Object information) {
		onResult(resultCode, (NdAward91IncentiveResult) information);
	}	
}
