/*
 * Click handler that asks the wall activity to reload through the static
 * NdIncentiveWallActivity.reload.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

public class ReloadClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;

    public ReloadClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       NdIncentiveWallActivity.reload(activity);
    }
    
}
