/*
 * Shows the icon from a platform icon result in the wall activity's icon view. callback casts the
 * untyped result to NdIcon and forwards it. A non-zero status, or a status of 0 with no bitmap,
 * leaves the view unchanged.
 */
package com.nd.commplatform.incentivewall.impl;

import com.nd.commplatform.NdCallbackListener;
import com.nd.commplatform.entry.NdIcon;
import com.nd.incentive.activity.NdIncentiveWallActivity;

public class IconCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;

    public IconCallback(NdIncentiveWallActivity activity) {
        super();
        this.activity = activity;
    }

    public void onIconResult(int statusCode, NdIcon icon) {
        if (statusCode == 0) {
            if (icon.getImg() != null) {
                NdIncentiveWallActivity.getIconView(activity).setImageBitmap(icon.getImg());
            }
        }
    }
    
    @Override
    public void callback(int resultCode, Object obj) {
        onIconResult(resultCode, (NdIcon)obj);
    }
}
