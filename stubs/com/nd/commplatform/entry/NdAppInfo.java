/* Stand-in for the account platform under the incentive wall (sign-in), not the real platform: see README. */
package com.nd.commplatform.entry;

import android.content.Context;

public class NdAppInfo {
    private Context ctx;
    private String appId;
    private String appKey;

    public void setCtx(Context ctx) {
        this.ctx = ctx;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
