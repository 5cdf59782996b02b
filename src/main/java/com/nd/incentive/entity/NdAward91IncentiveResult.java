/*
 * Holds the result of a request to add points. The fields are public and can be set directly; only
 * three of them also have getters.
 */
package com.nd.incentive.entity;

/**
 * 加分结果
 */
public class NdAward91IncentiveResult {
    /** 1表示已加分 */
    public int isDone;
    /** 说明 */
    public String note;
    /** 是否需要人工审核 */
    public boolean isManual;
    /** 积分总数 */
    public int total;
    /** 本次增加的积分 */
    public int added;
    /** 类型 */
    public int type;
    /** 类型名称 */
    public String typeName;

    public int getIsDone() {
        return isDone;
    }

    public String getNote() {
        return note;
    }

    public int getAdded() {
        return added;
    }
}
