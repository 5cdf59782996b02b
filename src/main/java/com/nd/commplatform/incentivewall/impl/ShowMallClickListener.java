/*
 * Click handler that opens the mall through NdIncentiveWallActivity.showMall for the activity it
 * was built with.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

public class ShowMallClickListener implements View.OnClickListener {
    final NdIncentiveWallActivity activity;
    public ShowMallClickListener(NdIncentiveWallActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        NdIncentiveWallActivity.showMall(activity);
    }
    
}
