/*
 * Per-app goods summary with three independently set fields. The app ID is a String, and the count
 * is an int that this class does not derive from any list.
 */
package com.nd.incentive.entity;

/**
 * 应用的商品统计
 */
public class NdGoodsStatisticsInfo {

    /** 应用ID */
    private String appId;
    /** 商品数量 */
    private int goodsAmount;
    /** 最新商品名称 */
    private String newestGoodsName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The stored count is returned as set; it defaults to 0 until set.
     */
    public int getGoodsAmount() {
        return goodsAmount;
    }

    public void setGoodsAmount(int goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getNewestGoodsName() {
        return newestGoodsName;
    }

    public void setNewestGoodsName(String newestGoodsName) {
        this.newestGoodsName = newestGoodsName;
    }
}
