/*
 * One points-earning event, linked to a rule by ruleId and ruleName. The creation time is kept as
 * an unparsed String. Nothing checks that the point value is positive or that the rule ID exists.
 */
package com.nd.incentive.entity;

/**
 * 一次积分获取
 */
public class NdIntegralEarn {

    /** 获取时间 */
    private String createTime;
    /** 规则ID */
    private int ruleId;
    /** 规则名称 */
    private String ruleName;
    /** 操作名称 */
    private String operate;
    /** 获取的积分 */
    private int point;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * The value may match NdRuleInfo.ruleId, but this class does not enforce that link.
     */
    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    /**
     * Defaults to 0 when unset, which cannot be told apart from a real zero award.
     */
    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }
}
