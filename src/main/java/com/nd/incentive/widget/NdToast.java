/*
 * Builds the custom view for a points-awarded toast by inflating the toast layout and filling its
 * value text with a formatted string that takes the point count.
 */
package com.nd.incentive.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.LayoutIds;
import com.nd.commplatform.incentivewall.impl.StringIds;

/**
 * 奖励提示的小色块
 */
public class NdToast {

    private final Context context;

    public NdToast(Context context) {
        this.context = context;
    }

    /** 显示增加的积分 */
    public View createView(int point) {
        // With a null root the view is attached to no parent; the caller places it.
        View view = View.inflate(context, LayoutIds.incentiveToast, null);
        TextView value = view.findViewById(IdIds.toastValue);
        value.setText(context.getString(StringIds.incentiveAddSuccess, point));
        return view;
    }
}
