/* Stand-in for the account platform under the incentive wall (sign-in), not the real platform: see README. */
package com.nd.commplatform;

public abstract class NdCallbackListener<T> {
    public abstract void callback(int resultCode, T data);
}
