/*
 * Puts a point-info result into the wall activity's point view. callback casts the untyped result
 * to NdPointInfo. A status of 0 shows the total points. Any other status hides the view and writes
 * the error text into it.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdPointInfo;

public class PointInfoCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;

    public PointInfoCallback(NdIncentiveWallActivity activity) {
        super();
        this.activity = activity;
    }

    public void onPointInfoResult(int statusCode, NdPointInfo pointInfo) {
        // Null is handed to the activity's point callback setter before any view is touched, on
        // both success and failure.
        NdIncentiveWallActivity.setPointInfoCallback(activity, null);
        if (statusCode == 0) {
            NdIncentiveWallActivity.getPointView(activity).setText(String.valueOf(pointInfo.getTotalPoint()));
        }else{
            // The view is hidden and still given the error string, so the text is already in place
            // if the view is made visible again.
            NdIncentiveWallActivity.getPointView(activity).setVisibility(View.GONE);
            NdIncentiveWallActivity.getPointView(activity).setText(activity.getString(StringIds.pointErrorText));
        }
    }
    
    @Override
    public void callback(int resultCode, Object obj) {
        onPointInfoResult(resultCode, (NdPointInfo)obj);
    }
}
