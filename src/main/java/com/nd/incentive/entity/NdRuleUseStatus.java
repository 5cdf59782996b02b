/*
 * Usage counters for one rule within its cycle, plus the last-use and cycle-start times. The
 * counts are ints set independently. The class does not keep circleCount at or below totalCount.
 */
package com.nd.incentive.entity;

import java.util.Date;

/**
 * 规则使用状态
 */
public class NdRuleUseStatus {

    /** 下次可得积分 */
    private int nextPoints;
    /** 总次数 */
    private int totalCount;
    /** 本周期次数 */
    private int circleCount;
    /** 连续天数 */
    private int persistCount;
    /** 最后一次时间 */
    private Date lastTime;
    /** 本周期开始时间 */
    private Date circleTime;

    public int getNextPoints() {
        return nextPoints;
    }

    public void setNextPoints(int nextPoints) {
        this.nextPoints = nextPoints;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public int getPersistCount() {
        return persistCount;
    }

    public void setPersistCount(int persistCount) {
        this.persistCount = persistCount;
    }

    /**
     * Returns the stored Date object itself, so mutating it changes this status as well.
     */
    public Date getLastTime() {
        return lastTime;
    }

    /**
     * Keeps the caller's Date reference; later changes to that Date are visible here.
     */
    public void setLastTime(Date lastTime) {
        this.lastTime = lastTime;
    }

    /**
     * Shares the Date reference in the same way as lastTime; null is returned when unset.
     */
    public Date getCircleTime() {
        return circleTime;
    }

    public void setCircleTime(Date circleTime) {
        this.circleTime = circleTime;
    }
}
