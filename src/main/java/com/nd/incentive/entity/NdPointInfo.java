/*
 * Holds one point balance, which stays 0 until set.
 */
package com.nd.incentive.entity;

/**
 * 积分信息
 */
public class NdPointInfo {

    /** 积分总数 */
    private int totalPoint;

    public int getTotalPoint() {
        return totalPoint;
    }

    public void setTotalPoint(int totalPoint) {
        this.totalPoint = totalPoint;
    }
}
