/*
 * On click, the activity first prepares for login, then the platform login starts. A
 * LoginProcessListener that wraps this listener gets the result.
 */
package com.nd.commplatform.incentivewall.impl;

import android.view.View;

import com.nd.commplatform.NdCommplatform;
import com.nd.incentive.activity.NdIncentiveWallActivity;

public class LoginClickListener implements View.OnClickListener {

    final NdIncentiveWallActivity activity;

    public LoginClickListener(NdIncentiveWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
       NdIncentiveWallActivity.prepareLogin(activity);
       NdCommplatform.getInstance().ndLogin(activity, new LoginProcessListener(this));
    }

}
