/*
 * Process-wide session flags, kept in static volatile fields so that every thread reads the latest
 * write.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 会话状态
 */
public final class SessionHolder {

    /** 大于0表示已有服务器会话 */
    public static volatile int state;

    /** 用登录令牌取得的会话ID，登出后为null */
    public static volatile String loginSession;

    private SessionHolder() {
    }
}
