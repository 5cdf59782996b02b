/*
 * Holds view ids, one public static int per id named in its comment. Like the other id tables the
 * fields are non-final and read 0 until assigned at runtime, and 0 is not a valid resource id, so
 * code using them must run after they are loaded.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 控件ID，由ResourceLoader按名称加载
 */
public final class IdIds {

    /** nd_back */
    public static int back;
    /** nd_balance */
    public static int balance;
    /** nd_bottom */
    public static int bottom;
    /** nd_content */
    public static int content;
    /** nd_head */
    public static int head;
    /** nd_head_layout */
    public static int headLayout;
    /** nd_incentive_mall */
    public static int incentiveMall;
    /** nd_incentive_pb_waiting */
    public static int incentivePbWaiting;
    /** nd_incentive_rb_button */
    public static int incentiveRbButton;
    /** nd_incentive_rg_layout */
    public static int incentiveRgLayout;
    /** nd_incentive_title_btn */
    public static int incentiveTitleBtn;
    /** nd_incentive_title_btn_iv */
    public static int incentiveTitleBtnIv;
    /** nd_incentive_title_btn_tv */
    public static int incentiveTitleBtnTv;
    /** nd_incentive_vf_layout */
    public static int incentiveVfLayout;
    /** nd_incentive_wv_webview */
    public static int incentiveWvWebview;
    /** nd_logout */
    public static int logout;
    /** nd_nickname */
    public static int nickname;
    /** nd_rulenote */
    public static int rulenote;
    /** nd_state */
    public static int state;
    /** nd_toast_value */
    public static int toastValue;
    /** nd_top */
    public static int top;
    /** nd_user_layout */
    public static int userLayout;

    /**
     * Private constructor keeps the class a holder of static fields only.
     */
    private IdIds() {
    }
}
