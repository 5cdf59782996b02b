/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.utils;

import android.content.Context;

public final class Util {
    /** The preferences file where a login saves the account. */
    public static final String PREFS = "mg_prefix_save";

    private Util() {
    }

    public static String getValueFromSharedPreferencesSave(String key, Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
    }
}
