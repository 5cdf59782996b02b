/*
 * Holds Android string resource IDs in static int fields. Each field is documented with the
 * resource name it is loaded from. Because they are ints, every field reads 0 until it has been
 * assigned. Code that passes one to getString before loading has run is passing 0, which is not a
 * valid resource ID. The field pointErrorText is filled from the resource named in its own
 * comment, not from a name that matches the field.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 字符串资源ID，由ResourceLoader按名称加载
 */
public final class StringIds {

    /** nd_incentive_add_fail */
    public static int incentiveAddFail;
    /** nd_incentive_add_success */
    public static int incentiveAddSuccess;
    /** nd_incentive_balance */
    public static int incentiveBalance;
    /** nd_incentive_load_mall_activity_dispose */
    public static int incentiveLoadMallActivityDispose;
    /** nd_incentive_load_mall_fail */
    public static int incentiveLoadMallFail;
    /** nd_incentive_load_mall_loading */
    public static int incentiveLoadMallLoading;
    /** nd_incentive_login_loading */
    public static int incentiveLoginLoading;
    /** nd_incentive_logout */
    public static int incentiveLogout;
    /** nd_incentive_mall */
    public static int incentiveMall;
    /** nd_incentive_nickname */
    public static int incentiveNickname;
    /** nd_incentive_note_fail */
    public static int incentiveNoteFail;
    /** nd_incentive_return */
    public static int incentiveReturn;
    /** nd_incentive_title */
    public static int incentiveTitle;
    /** nd_incentive_point_fail */
    public static int pointErrorText;

    /**
     * Private constructor; only the static fields are used.
     */
    private StringIds() {
    }
}
