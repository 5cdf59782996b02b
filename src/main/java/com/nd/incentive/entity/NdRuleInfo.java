/*
 * Describes one points rule: its name, point and frequency texts, cycle, type, points and note.
 * The fields are plain, with no cross-checks. For example, circleCount may exceed what circle
 * implies. The points value is a String, so it is not necessarily numeric.
 */
package com.nd.incentive.entity;

/**
 * 积分规则
 */
public class NdRuleInfo {

    /** 规则ID */
    private int ruleId;
    /** 规则名称 */
    private String ruleName;
    /** 积分说明 */
    private String rulePointDesc;
    /** 频率说明 */
    private String ruleFrequencyDesc;
    /** 周期天数 */
    private int circle;
    /** 周期内次数 */
    private long circleCount;
    /** 类型 */
    private int type;
    /** 积分 */
    private String points;
    /** 说明 */
    private String note;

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

    public String getRulePointDesc() {
        return rulePointDesc;
    }

    public void setRulePointDesc(String rulePointDesc) {
        this.rulePointDesc = rulePointDesc;
    }

    public String getRuleFrequencyDesc() {
        return ruleFrequencyDesc;
    }

    public void setRuleFrequencyDesc(String ruleFrequencyDesc) {
        this.ruleFrequencyDesc = ruleFrequencyDesc;
    }

    /**
     * Returned as set, with 0 when unset; nothing here rejects 0 or negative day counts.
     */
    public int getCircle() {
        return circle;
    }

    public void setCircle(int circle) {
        this.circle = circle;
    }

    public long getCircleCount() {
        return circleCount;
    }

    public void setCircleCount(long circleCount) {
        this.circleCount = circleCount;
    }

    /**
     * An int code with no meaning defined in this class.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
