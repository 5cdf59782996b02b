/*
 * Receives the end of a platform login started by LoginClickListener, and reaches the activity
 * through that click listener's activity field.
 */
package com.nd.commplatform.incentivewall.impl;

import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;

class LoginProcessListener implements NdMiscCallbackListener.OnLoginProcessListener{
    final LoginClickListener clickListener;

    LoginProcessListener(LoginClickListener loginClickListener) {
        this.clickListener = loginClickListener;
    }
    @Override
    public void finishLoginProcess( int code ){
        NdIncentiveWallActivity.updateLoginView(clickListener.activity);
        NdIncentiveWallActivity.refreshData(clickListener.activity);
    }
}
