/*
 * Builds every server address from one base URL, read from the system property nd.incentive.server
 * only when the class first loads, so setting the property later leaves these constants unchanged.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 服务器地址：都由一个基础地址得出，基础地址取系统属性 nd.incentive.server，默认为本机的服务器
 */
public final class RequestConfig {

    public static final String BASE_URL = withSlash(System.getProperty("nd.incentive.server", "http://localhost:8091/"));

    /** 激励服务器 */
    public static final String INCENTIVE_SERVER = BASE_URL + "incentive";

    /** 应用服务器 */
    public static final String APP_SERVER = BASE_URL + "app";

    /** 商城服务器 */
    public static final String mallHost = BASE_URL + "mall";

    /** 加分地址 */
    public static final String AWARD_URL = INCENTIVE_SERVER + "/award";

    /** 规则列表地址 */
    public static final String RULE_LIST_URL = INCENTIVE_SERVER + "/rules";

    /** 商城SDK名称 */
    public static String sdkName = "NdIncentiveMall_Android";

    private RequestConfig() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
