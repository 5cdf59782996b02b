/*
 * A page of earning events that adds a period total to the generic page fields.
 */
package com.nd.incentive.entity;

/**
 * 积分获取记录
 */
public class NdIntegralEarnQueue extends NdPageList<NdIntegralEarn> {

    /** 时间段内获取的积分总数 */
    private int totalGet;

    /**
     * Stored separately; it is not computed from the entries in the list.
     */
    public int getTotalGet() {
        return totalGet;
    }

    public void setTotalGet(int totalGet) {
        this.totalGet = totalGet;
    }
}
