/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.listener;

import android.os.Bundle;

import com.vellalin.error.DialogError;
import com.vellalin.error.VellalinError;

public interface DialogListener {
    void onComplete(Bundle values);

    void onCannel();

    void onError(DialogError error);

    void onVellalinError(VellalinError error);
}
