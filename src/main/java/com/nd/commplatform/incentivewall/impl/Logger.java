/*
 * Thin wrapper over android.util.Log at debug and error levels; the context argument is accepted
 * but not used.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.util.Log;

/**
 * 日志输出
 */
public final class Logger {

    private Logger() {
    }

    public static void d(String tag, String msg, Context context) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Context context) {
        Log.e(tag, msg);
    }
}
