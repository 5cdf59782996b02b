/*
 * Mall tab button: a LinearLayout whose icon and title children are looked up once XML inflation
 * finishes, after which setTitle and setIcon write straight into them.
 */
package com.nd.incentive.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.commplatform.incentivewall.impl.IdIds;

/**
 * 商城页签按钮：图标和标题
 */
public class NdImageTextButton extends LinearLayout {

    private ImageView icon;
    private TextView title;

    public NdImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children exist only after inflation, so the setters must not be called before this
        // runs.
        icon = findViewById(IdIds.incentiveTitleBtnIv);
        title = findViewById(IdIds.incentiveTitleBtnTv);
    }

    /** 设置标题 */
    public void setTitle(String text) {
        title.setText(text);
    }

    /** 设置图标 */
    public void setIcon(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }
}
