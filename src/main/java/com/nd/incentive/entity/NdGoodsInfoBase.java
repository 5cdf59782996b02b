/*
 * Base goods data shared by the list and detail views; NdGoodsInfo extends it. Stock, point cost
 * and exchange limit are longs, while goods type, delivery type and canExchange are ints. No
 * setter checks its range, so negative stock or cost is stored as given. Both image URLs are kept
 * as plain Strings and are loaded elsewhere.
 */
package com.nd.incentive.entity;

/**
 * 商品基本信息
 */
public class NdGoodsInfoBase {

    /** 商品ID */
    private String goodsId;
    /** 商品名称 */
    private String goodsName;
    /** 库存 */
    private long storageCount;
    /** 所需积分 */
    private long pointNumberNeed;
    /** 最多兑换数量 */
    private long maxExchangeNumber;
    /** 大图地址 */
    private String bigImageUrl;
    /** 小图地址 */
    private String smallImageUrl;
    /** 商品类型 */
    private int goodsTypeId;
    /** 发放方式 */
    private int deliverTypeID;
    /** 是否可兑换 */
    private int canExchange;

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

    public long getStorageCount() {
        return storageCount;
    }

    /**
     * Any long is accepted, including 0 or negative values.
     */
    public void setStorageCount(long storageCount) {
        this.storageCount = storageCount;
    }

    public long getPointNumberNeed() {
        return pointNumberNeed;
    }

    /**
     * A long, so a cost above the int range is kept without truncation.
     */
    public void setPointNumberNeed(long pointNumberNeed) {
        this.pointNumberNeed = pointNumberNeed;
    }

    public long getMaxExchangeNumber() {
        return maxExchangeNumber;
    }

    public void setMaxExchangeNumber(long maxExchangeNumber) {
        this.maxExchangeNumber = maxExchangeNumber;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    /**
     * The URL is stored exactly as given; an empty string is kept as empty, not turned into null.
     */
    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }

    public String getSmallImageUrl() {
        return smallImageUrl;
    }

    public void setSmallImageUrl(String smallImageUrl) {
        this.smallImageUrl = smallImageUrl;
    }

    public int getGoodsTypeId() {
        return goodsTypeId;
    }

    public void setGoodsTypeId(int goodsTypeId) {
        this.goodsTypeId = goodsTypeId;
    }

    public int getDeliverTypeID() {
        return deliverTypeID;
    }

    public void setDeliverTypeID(int deliverTypeID) {
        this.deliverTypeID = deliverTypeID;
    }

    public int getCanExchange() {
        return canExchange;
    }

    public void setCanExchange(int canExchange) {
        this.canExchange = canExchange;
    }
}
