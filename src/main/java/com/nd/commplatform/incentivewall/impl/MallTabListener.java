/*
 * Handles the reply to a mall tab query. It dismisses the activity's progress dialog, then stores
 * and saves the tabs on success. It closes the mall with a toast only when no tabs were ever
 * loaded.
 */
package com.nd.commplatform.incentivewall.impl;

import android.widget.Toast;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdTabResult;

/**
 * 查询商城Tab响应类
 */
public class MallTabListener extends NdCallbackListener {
	
	final NdMallActivity activity;

	/**
	 * 带参数构造
	 * @param activity 商城Activity
	 */
	public MallTabListener(NdMallActivity activity) {
		this.activity = activity;
	}

	public void onResult(int resultCode, NdTabResult result) {
		if (NdMallActivity.getProgressDialog(activity) != null) {
			// The cancel listener is cleared first so that cancelling the dialog here does not
			// fire it.
			NdMallActivity.getProgressDialog(activity).setOnCancelListener(null);
			NdMallActivity.getProgressDialog(activity).cancel();
		}

		boolean showError = false;

		if (resultCode == 0 && result != null) {
			NdMallActivity.setTabResult(activity, result);
			NdMallActivity.saveTabs(activity, result);
		} else {
			// A failed refresh keeps showing the tabs from an earlier result; only a failed first
			// load ends the activity.
			if (NdMallActivity.getTabResult(activity) == null) {
				showError = true;
			}
		}

		if (showError) {
			Toast.makeText(activity, StringIds.incentiveLoadMallFail, Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}

	@Override
	public void callback(int resultCode, Object information) {
		onResult(resultCode, (NdTabResult) information);
	}
}
