/*
 * Holds layout resource ids as non-final static ints, one per layout named in its comment; each
 * reads 0 until assigned, so inflating with an unloaded field fails.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 布局资源ID，由ResourceLoader按名称加载
 */
public final class LayoutIds {

    /** nd_incentive_image_button */
    public static int incentiveImageButton;
    /** nd_incentive_list_header */
    public static int incentiveListHeader;
    /** nd_incentive_list_item */
    public static int incentiveListItem;
    /** nd_incentive_mall */
    public static int incentiveMall;
    /** nd_incentive_mall_progressbar */
    public static int incentiveMallProgressbar;
    /** nd_incentive_mall_radiobutton */
    public static int incentiveMallRadiobutton;
    /** nd_incentive_mall_webview */
    public static int incentiveMallWebview;
    /** nd_incentive_toast */
    public static int incentiveToast;
    /** nd_incentive_wall_main */
    public static int incentiveWallMain;

    private LayoutIds() {
    }
}
