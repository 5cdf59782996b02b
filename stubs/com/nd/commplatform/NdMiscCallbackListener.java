/* Stand-in for the account platform under the incentive wall (sign-in), not the real platform: see README. */
package com.nd.commplatform;

public final class NdMiscCallbackListener {
    private NdMiscCallbackListener() {
    }

    public interface OnLoginProcessListener {
        void finishLoginProcess(int code);
    }
}
