/*
 * Holds one reward rule as a plain mutable record: its id, name, note and whether it is complete.
 * Each value is read through a getter and set through a setter, with no checks and no logic beyond
 * storing it.
 */
package com.nd.incentive.entity;

/**
 * 奖励规则
 * 
 */
public class NdIncentiveRule {
    /** 奖励规则编号 */
    private int ruleId;
    /** 奖励规则名称 */
    private String ruleName;
    /** 奖励规则说明 */
    private String ruleNote;
    /** 是否已完成 */
    private boolean complete;

    /** 获取 奖励规则编号 */
    public int getRuleId() {
        return ruleId;
    }

    /** 获取 奖励规则名称 */
    public String getRuleName() {
        return ruleName;
    }

    /** 获取 奖励规则说明 */
    public String getRuleNote() {
        return ruleNote;
    }

    /** 获取 是否已完成 */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setRuleNote(String ruleNote) {
        this.ruleNote = ruleNote;
    }
}
