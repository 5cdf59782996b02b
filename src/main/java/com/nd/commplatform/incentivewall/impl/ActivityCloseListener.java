/*
 * Click handler that finishes the given NdIncentiveWallActivity, which closes the wall screen when
 * the bound view is tapped.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;

import com.nd.incentive.activity.NdIncentiveWallActivity;

public class ActivityCloseListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;

    public ActivityCloseListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       activity.finish();
    }
    
}
