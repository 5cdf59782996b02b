/*
 * Holds one NdIncentiveWall instance, created when this class is first loaded and shared by all
 * callers.
 */
package com.nd.commplatform.incentivewall.impl;

import com.nd.commplatform.NdIncentiveWall;

/**
 * 激励墙单例
 */
public final class WallFactory {

    private static final NdIncentiveWall wall = new NdIncentiveWall(null);

    private WallFactory() {
    }

    public static NdIncentiveWall getWall() {
        return wall;
    }
}
