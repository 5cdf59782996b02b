/*
 * Resolves every resource id the incentive wall uses by name at runtime and stores it in static
 * fields of DrawableIds, IdIds, LayoutIds and StringIds. Lookups go through
 * Resources.getIdentifier against the package of the given context, so the ids match the
 * application whose context is passed in. The single method must run before any code reads those
 * fields. For example, MallWebContainer inflates LayoutIds.incentiveMallWebview and looks up
 * IdIds.incentiveWvWebview, and the listeners show StringIds messages.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.content.res.Resources;

/**
 * 资源加载类
 */
public final class ResourceLoader {
	/**
	 * Overwrites all fields on each call, so calling it again with a context of the same package
	 * gives the same values. getIdentifier returns 0 when no resource of that name and type
	 * exists, so a missing resource leaves its field at 0. The failure only surfaces later, when
	 * inflating a layout or reading a string with id 0 throws Resources.NotFoundException.
	 */
	public static void loadResourceIds(final Context context) {
		Resources res = context.getResources();
		// The context's own package decides where every lookup below happens, so contexts from
		// different packages can resolve the same name to different ids.
		String pkgName = context.getPackageName();

		// Each drawable field name is the resource name without its nd_incentive_ prefix, written
		// in camel case. Trailing _h, _v, _1 and _2 are kept as H, V, 1 and 2.
		DrawableIds.incentive91Logo = res.getIdentifier("nd_incentive_91_logo", "drawable", pkgName);
		DrawableIds.headerBgH = res.getIdentifier("nd_incentive_header_bg_h", "drawable", pkgName);
		DrawableIds.headerBgV = res.getIdentifier("nd_incentive_header_bg_v", "drawable", pkgName);
		DrawableIds.headerSplit = res.getIdentifier("nd_incentive_header_split", "drawable", pkgName);
		DrawableIds.listItemBg = res.getIdentifier("nd_incentive_list_item_bg", "drawable", pkgName);
		DrawableIds.listItemBgBottom = res.getIdentifier("nd_incentive_list_item_bg_bottom", "drawable", pkgName);
		DrawableIds.listItemBgMiddle = res.getIdentifier("nd_incentive_list_item_bg_middle", "drawable", pkgName);
		DrawableIds.listItemBgTop = res.getIdentifier("nd_incentive_list_item_bg_top", "drawable", pkgName);
		DrawableIds.listItemSplitLine = res.getIdentifier("nd_incentive_list_item_split_line", "drawable", pkgName);
		DrawableIds.logoutBg1 = res.getIdentifier("nd_incentive_logout_bg_1", "drawable", pkgName);
		DrawableIds.logoutBg2 = res.getIdentifier("nd_incentive_logout_bg_2", "drawable", pkgName);
		DrawableIds.logoutSelector = res.getIdentifier("nd_incentive_logout_selector", "drawable", pkgName);
		DrawableIds.mallLogo = res.getIdentifier("nd_incentive_mall_logo", "drawable", pkgName);
		DrawableIds.portraitLogo = res.getIdentifier("nd_incentive_portrait_logo", "drawable", pkgName);
		DrawableIds.ruleLogo = res.getIdentifier("nd_incentive_rule_logo", "drawable", pkgName);
		DrawableIds.ruleState = res.getIdentifier("nd_incentive_rule_state", "drawable", pkgName);
		DrawableIds.tabBg = res.getIdentifier("nd_incentive_tab_bg", "drawable", pkgName);
		DrawableIds.tabBgChecked = res.getIdentifier("nd_incentive_tab_bg_checked", "drawable", pkgName);
		DrawableIds.tabBgNormal = res.getIdentifier("nd_incentive_tab_bg_normal", "drawable", pkgName);
		DrawableIds.toastBg = res.getIdentifier("nd_incentive_toast_bg", "drawable", pkgName);
		DrawableIds.toastCoin = res.getIdentifier("nd_incentive_toast_coin", "drawable", pkgName);
		// There is one field per digit image from 0 to 9, then one for the plus sign image.
		// Nothing here groups them, so any code composing a number from them must pick the field
		// for each digit itself.
		DrawableIds.toastDigit0 = res.getIdentifier("nd_incentive_toast_digit_0", "drawable", pkgName);
		DrawableIds.toastDigit1 = res.getIdentifier("nd_incentive_toast_digit_1", "drawable", pkgName);
		DrawableIds.toastDigit2 = res.getIdentifier("nd_incentive_toast_digit_2", "drawable", pkgName);
		DrawableIds.toastDigit3 = res.getIdentifier("nd_incentive_toast_digit_3", "drawable", pkgName);
		DrawableIds.toastDigit4 = res.getIdentifier("nd_incentive_toast_digit_4", "drawable", pkgName);
		DrawableIds.toastDigit5 = res.getIdentifier("nd_incentive_toast_digit_5", "drawable", pkgName);
		DrawableIds.toastDigit6 = res.getIdentifier("nd_incentive_toast_digit_6", "drawable", pkgName);
		DrawableIds.toastDigit7 = res.getIdentifier("nd_incentive_toast_digit_7", "drawable", pkgName);
		DrawableIds.toastDigit8 = res.getIdentifier("nd_incentive_toast_digit_8", "drawable", pkgName);
		DrawableIds.toastDigit9 = res.getIdentifier("nd_incentive_toast_digit_9", "drawable", pkgName);
		DrawableIds.toastDigitPlus = res.getIdentifier("nd_incentive_toast_digit_plus", "drawable", pkgName);
		DrawableIds.toastTitle = res.getIdentifier("nd_incentive_toast_title", "drawable", pkgName);
		DrawableIds.topBgH = res.getIdentifier("nd_incentive_top_bg_h", "drawable", pkgName);
		DrawableIds.topBgV = res.getIdentifier("nd_incentive_top_bg_v", "drawable", pkgName);
		DrawableIds.wallReturnBg1 = res.getIdentifier("nd_incentive_wall_return_bg_1", "drawable", pkgName);
		DrawableIds.wallReturnBg2 = res.getIdentifier("nd_incentive_wall_return_bg_2", "drawable", pkgName);
		DrawableIds.wallReturnSelector = res.getIdentifier("nd_incentive_wall_return_selector", "drawable", pkgName);

		// View ids carry only the nd_ prefix, unlike the other groups. An id name that differs
		// from the one declared in the layout XML resolves to 0 instead of the view's id.
		IdIds.back = res.getIdentifier("nd_back", "id", pkgName);
		IdIds.balance = res.getIdentifier("nd_balance", "id", pkgName);
		IdIds.bottom = res.getIdentifier("nd_bottom", "id", pkgName);
		IdIds.content = res.getIdentifier("nd_content", "id", pkgName);
		IdIds.head = res.getIdentifier("nd_head", "id", pkgName);
		IdIds.headLayout = res.getIdentifier("nd_head_layout", "id", pkgName);
		IdIds.incentiveMall = res.getIdentifier("nd_incentive_mall", "id", pkgName);
		IdIds.incentivePbWaiting = res.getIdentifier("nd_incentive_pb_waiting", "id", pkgName);
		IdIds.incentiveRbButton = res.getIdentifier("nd_incentive_rb_button", "id", pkgName);
		IdIds.incentiveRgLayout = res.getIdentifier("nd_incentive_rg_layout", "id", pkgName);
		IdIds.incentiveTitleBtn = res.getIdentifier("nd_incentive_title_btn", "id", pkgName);
		IdIds.incentiveTitleBtnIv = res.getIdentifier("nd_incentive_title_btn_iv", "id", pkgName);
		IdIds.incentiveTitleBtnTv = res.getIdentifier("nd_incentive_title_btn_tv", "id", pkgName);
		IdIds.incentiveVfLayout = res.getIdentifier("nd_incentive_vf_layout", "id", pkgName);
		IdIds.incentiveWvWebview = res.getIdentifier("nd_incentive_wv_webview", "id", pkgName);
		IdIds.logout = res.getIdentifier("nd_logout", "id", pkgName);
		IdIds.nickname = res.getIdentifier("nd_nickname", "id", pkgName);
		IdIds.rulenote = res.getIdentifier("nd_rulenote", "id", pkgName);
		IdIds.state = res.getIdentifier("nd_state", "id", pkgName);
		IdIds.toastValue = res.getIdentifier("nd_toast_value", "id", pkgName);
		IdIds.top = res.getIdentifier("nd_top", "id", pkgName);
		IdIds.userLayout = res.getIdentifier("nd_user_layout", "id", pkgName);

		// The name nd_incentive_mall is looked up as an id, as a layout and as a string; the type
		// argument keeps the three results apart.
		LayoutIds.incentiveImageButton = res.getIdentifier("nd_incentive_image_button", "layout", pkgName);
		LayoutIds.incentiveListHeader = res.getIdentifier("nd_incentive_list_header", "layout", pkgName);
		LayoutIds.incentiveListItem = res.getIdentifier("nd_incentive_list_item", "layout", pkgName);
		LayoutIds.incentiveMall = res.getIdentifier("nd_incentive_mall", "layout", pkgName);
		LayoutIds.incentiveMallProgressbar = res.getIdentifier("nd_incentive_mall_progressbar", "layout", pkgName);
		LayoutIds.incentiveMallRadiobutton = res.getIdentifier("nd_incentive_mall_radiobutton", "layout", pkgName);
		LayoutIds.incentiveMallWebview = res.getIdentifier("nd_incentive_mall_webview", "layout", pkgName);
		LayoutIds.incentiveToast = res.getIdentifier("nd_incentive_toast", "layout", pkgName);
		LayoutIds.incentiveWallMain = res.getIdentifier("nd_incentive_wall_main", "layout", pkgName);

		// AwardResultListener formats incentiveAddFail with the result code, and MallTabListener
		// shows incentiveLoadMallFail before it closes the mall.
		StringIds.incentiveAddFail = res.getIdentifier("nd_incentive_add_fail", "string", pkgName);
		StringIds.incentiveAddSuccess = res.getIdentifier("nd_incentive_add_success", "string", pkgName);
		StringIds.incentiveBalance = res.getIdentifier("nd_incentive_balance", "string", pkgName);
		StringIds.incentiveLoadMallActivityDispose = res.getIdentifier("nd_incentive_load_mall_activity_dispose", "string", pkgName);
		StringIds.incentiveLoadMallFail = res.getIdentifier("nd_incentive_load_mall_fail", "string", pkgName);
		StringIds.incentiveLoadMallLoading = res.getIdentifier("nd_incentive_load_mall_loading", "string", pkgName);
		StringIds.incentiveLoginLoading = res.getIdentifier("nd_incentive_login_loading", "string", pkgName);
		StringIds.incentiveLogout = res.getIdentifier("nd_incentive_logout", "string", pkgName);
		StringIds.incentiveMall = res.getIdentifier("nd_incentive_mall", "string", pkgName);
		StringIds.incentiveNickname = res.getIdentifier("nd_incentive_nickname", "string", pkgName);
		StringIds.incentiveNoteFail = res.getIdentifier("nd_incentive_note_fail", "string", pkgName);
		StringIds.incentiveReturn = res.getIdentifier("nd_incentive_return", "string", pkgName);
        StringIds.incentiveTitle = res.getIdentifier("nd_incentive_title", "string", pkgName);
		// The field name differs from the resource name nd_incentive_point_fail. The lookup
		// follows the string key, so renaming the resource means changing the key here, not the
		// field.
		StringIds.pointErrorText = res.getIdentifier("nd_incentive_point_fail", "string", pkgName);
	}
}
