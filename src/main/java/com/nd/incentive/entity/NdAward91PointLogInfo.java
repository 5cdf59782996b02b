/*
 * A single log entry for a points award, with plain getters and setters and no validation. The app
 * ID is an int here, while NdGoodsStatisticsInfo keeps its app ID as a String. The time is kept as
 * a String, so callers parse it themselves.
 */
package com.nd.incentive.entity;

/**
 * 积分奖励记录
 */
public class NdAward91PointLogInfo {

    /** 应用ID */
    private int appId;
    /** 应用名称 */
    private String appName;
    /** 奖励积分 */
    private int point;
    /** 奖励时间 */
    private String time;
    /** 平台 */
    private int os;
    /** 操作名称 */
    private String operate;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }
}
