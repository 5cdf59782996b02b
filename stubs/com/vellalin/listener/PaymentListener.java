/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.VellalinError;

public interface PaymentListener {
    void onComplete(Bundle values);

    void onVellalinError(VellalinError error);

    void onError(Error error);
}
