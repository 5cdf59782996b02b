/*
 * One exchange order holding the goods, quantity, cost, status, exchange code and app. Every field
 * is set through its setter with no validation, and the time is an unparsed String.
 */
package com.nd.incentive.entity;

/**
 * 订单
 */
public class NdOrdersInfo {

    /** 下单时间 */
    private String createTime;
    /** 订单号 */
    private String orderNo;
    /** 商品ID */
    private String goodsId;
    /** 商品名称 */
    private String goodsName;
    /** 数量 */
    private double count;
    /** 消耗积分 */
    private int consumePoint;
    /** 状态 */
    private int status;
    /** 兑换码 */
    private String exchangeNo;
    /** 应用ID */
    private int appId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * Callers that need a whole number must convert it; for example, (int) 2.0 gives 2.
     */
    public double getCount() {
        return count;
    }

    public void setCount(double count) {
        this.count = count;
    }

    public int getConsumePoint() {
        return consumePoint;
    }

    public void setConsumePoint(int consumePoint) {
        this.consumePoint = consumePoint;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    /**
     * Stored as given; unset orders return null.
     */
    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }
}
