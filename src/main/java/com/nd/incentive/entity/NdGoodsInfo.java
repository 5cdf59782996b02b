/*
 * Detailed goods data layered over NdGoodsInfoBase. It adds a detail text, an exchanged flag, the
 * usable game server names, the delivering app and an exchange code. Every accessor returns or
 * stores the value as given, with no checks.
 */
package com.nd.incentive.entity;

import java.util.List;

/**
 * 商品详情
 */
public class NdGoodsInfo extends NdGoodsInfoBase {

    /** 详情 */
    private String detail;
    /** 是否已兑换 */
    private int hasExchanged;
    /** 可用的游戏服务器 */
    private List<String> gameAppServerNames;
    /** 发放应用ID */
    private String deliverByServerAppID;
    /** 发放应用名称 */
    private String deliverByServerAppName;
    /** 兑换码 */
    private String exchangeNo;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public int getHasExchanged() {
        return hasExchanged;
    }

    public void setHasExchanged(int hasExchanged) {
        this.hasExchanged = hasExchanged;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list show
     * up in this object.
     */
    public List<String> getGameAppServerNames() {
        return gameAppServerNames;
    }

    /**
     * Keeps the caller's list reference; null is accepted and is returned later as null.
     */
    public void setGameAppServerNames(List<String> gameAppServerNames) {
        this.gameAppServerNames = gameAppServerNames;
    }

    public String getDeliverByServerAppID() {
        return deliverByServerAppID;
    }

    /**
     * The delivering app ID is a String here, unlike the int app IDs in the order and log
     * entities.
     */
    public void setDeliverByServerAppID(String deliverByServerAppID) {
        this.deliverByServerAppID = deliverByServerAppID;
    }

    public String getDeliverByServerAppName() {
        return deliverByServerAppName;
    }

    public void setDeliverByServerAppName(String deliverByServerAppName) {
        this.deliverByServerAppName = deliverByServerAppName;
    }

    public String getExchangeNo() {
        return exchangeNo;
    }

    public void setExchangeNo(String exchangeNo) {
        this.exchangeNo = exchangeNo;
    }
}
