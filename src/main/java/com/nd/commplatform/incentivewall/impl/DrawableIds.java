/*
 * Holds drawable resource ids in public static int fields, one per image named in its comment. The
 * fields are not final, so they are not compile-time constants: they read 0 until assigned at
 * runtime, and 0 is never a valid Android resource id, so passing an unloaded field to a resource
 * lookup fails. Because they are mutable statics, any code in the process can overwrite them. The
 * toast digits 0 to 9 and the plus sign are separate fields rather than an array, so picking one
 * from a number needs an explicit mapping from digit to field.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 图片资源ID，由ResourceLoader按名称加载
 */
public final class DrawableIds {

    /** nd_incentive_91_logo */
    public static int incentive91Logo;
    /** nd_incentive_header_bg_h */
    public static int headerBgH;
    /** nd_incentive_header_bg_v */
    public static int headerBgV;
    /** nd_incentive_header_split */
    public static int headerSplit;
    /** nd_incentive_list_item_bg */
    public static int listItemBg;
    /** nd_incentive_list_item_bg_bottom */
    public static int listItemBgBottom;
    /** nd_incentive_list_item_bg_middle */
    public static int listItemBgMiddle;
    /** nd_incentive_list_item_bg_top */
    public static int listItemBgTop;
    /** nd_incentive_list_item_split_line */
    public static int listItemSplitLine;
    /** nd_incentive_logout_bg_1 */
    public static int logoutBg1;
    /** nd_incentive_logout_bg_2 */
    public static int logoutBg2;
    /** nd_incentive_logout_selector */
    public static int logoutSelector;
    /** nd_incentive_mall_logo */
    public static int mallLogo;
    /** nd_incentive_portrait_logo */
    public static int portraitLogo;
    /** nd_incentive_rule_logo */
    public static int ruleLogo;
    /** nd_incentive_rule_state */
    public static int ruleState;
    /** nd_incentive_tab_bg */
    public static int tabBg;
    /** nd_incentive_tab_bg_checked */
    public static int tabBgChecked;
    /** nd_incentive_tab_bg_normal */
    public static int tabBgNormal;
    /** nd_incentive_toast_bg */
    public static int toastBg;
    /** nd_incentive_toast_coin */
    public static int toastCoin;
    /** nd_incentive_toast_digit_0 */
    public static int toastDigit0;
    /** nd_incentive_toast_digit_1 */
    public static int toastDigit1;
    /** nd_incentive_toast_digit_2 */
    public static int toastDigit2;
    /** nd_incentive_toast_digit_3 */
    public static int toastDigit3;
    /** nd_incentive_toast_digit_4 */
    public static int toastDigit4;
    /** nd_incentive_toast_digit_5 */
    public static int toastDigit5;
    /** nd_incentive_toast_digit_6 */
    public static int toastDigit6;
    /** nd_incentive_toast_digit_7 */
    public static int toastDigit7;
    /** nd_incentive_toast_digit_8 */
    public static int toastDigit8;
    /** nd_incentive_toast_digit_9 */
    public static int toastDigit9;
    /** nd_incentive_toast_digit_plus */
    public static int toastDigitPlus;
    /** nd_incentive_toast_title */
    public static int toastTitle;
    /** nd_incentive_top_bg_h */
    public static int topBgH;
    /** nd_incentive_top_bg_v */
    public static int topBgV;
    /** nd_incentive_wall_return_bg_1 */
    public static int wallReturnBg1;
    /** nd_incentive_wall_return_bg_2 */
    public static int wallReturnBg2;
    /** nd_incentive_wall_return_selector */
    public static int wallReturnSelector;

    /**
     * Private constructor: the class is only a namespace for its static fields and cannot be
     * instantiated from outside.
     */
    private DrawableIds() {
    }
}
