/*
 * Plain holder for an application id and key; both stay null until set, and the setters accept any
 * value, including null, without checking it.
 */
package com.nd.commplatform;

/**
 * 91激励墙设置
 */
public class NdIncentiveWallSetting {

    private String appId;
    private String appKey;

    /** 应用ID */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /** 应用密钥 */
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
