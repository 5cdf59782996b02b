package com.nd.incentive.entity;

/**
 * 代金券
 */
public class NdVoucherIncentiveInfo {
    /** 类型 */
    public int type;
    /** 类型名称 */
    public String typeName;
    /** 类型说明 */
    public String typeNote;
    /** 类型扩展信息 */
    public String typeEx;
    /** 券码 */
    public String code;
    /** 生效时间 */
    public String startTime;
    /** 过期时间 */
    public String expireTime;
    /** 是否已使用 */
    public int used;
}
