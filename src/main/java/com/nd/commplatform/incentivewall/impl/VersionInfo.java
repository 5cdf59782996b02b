/*
 * Reports the Android release name and API level as strings.
 */
package com.nd.commplatform.incentivewall.impl;

import android.os.Build;

/**
 * 系统版本信息
 */
public final class VersionInfo {

    private VersionInfo() {
    }

    /** 系统版本名，如"15" */
    public static String getVersion() {
        // Yields "" rather than null, so callers can concatenate the result without a null check.
        return Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE;
    }

    /** 系统版本号（API级别） */
    public static String getCode() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
