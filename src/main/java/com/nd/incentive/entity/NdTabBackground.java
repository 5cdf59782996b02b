/*
 * Loads a tab's normal and selected background images and combines them into a state-list
 * drawable. getDrawable starts one WebImageLoader request for each non-empty URL and registers
 * this object as the image listener. Each reply fills a bitmap and sets its URL field to null, so
 * a null URL means the image is done or was never requested. When both URL fields are null the
 * drawable is built once, cached, and passed to the listener. Later getDrawable calls then answer
 * at once from the cache. createDrawable builds a new state-list drawable from the two bitmaps
 * each time it is called.
 */
package com.nd.incentive.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.nd.commplatform.incentivewall.impl.WebImageListener;
import com.nd.commplatform.incentivewall.impl.WebImageLoader;

/**
 * 页签背景图片：默认和选中两张
 */
public class NdTabBackground implements WebImageListener {

    /**
     * 获取背景图片回调
     */
    public static interface OnIconLoadListener {

        /**
         * @param drawable null，没有背景图片
         */
        void onIconLoad(NdTabBackground tabBackground, Drawable drawable);
    }

    private OnIconLoadListener iconListener;
    /**
     * Holds a pending URL; it is set to null once its image arrives, or at construction when the
     * URL is empty.
     */
    private String imgUrl;
    private String selImgUrl;
    private Bitmap bitmap;
    private Bitmap selBitmap;
    private Drawable drawable;
    /**
     * Becomes true once every requested image has answered, even if an answer was null.
     */
    private boolean loaded;

    public NdTabBackground(String imgUrl, String selImgUrl) {
        // Empty strings are turned into null, so "no image" and "already loaded" look the same to
        // the completion check.
        this.imgUrl = TextUtils.isEmpty(imgUrl) ? null : imgUrl;
        this.selImgUrl = TextUtils.isEmpty(selImgUrl) ? null : selImgUrl;
    }

    /** 已加载的背景图片，尚未加载或没有时为null */
    public Drawable getDrawable() {
        return drawable;
    }

    /** 加载背景图片，完成后通知listener */
    public void getDrawable(Context context, OnIconLoadListener listener) {
        // The listener is stored before loading so that onWebImageReady can notify it later.
        this.iconListener = listener;
        // This answers synchronously. When no URLs were given, the listener receives null at once.
        if (loaded || (imgUrl == null && selImgUrl == null)) {
            listener.onIconLoad(this, drawable);
            return;
        }
        if (imgUrl != null) {
            WebImageLoader.getInstance(context).load(imgUrl, this);
        }
        if (selImgUrl != null) {
            WebImageLoader.getInstance(context).load(selImgUrl, this);
        }
    }

    /** 新建一个背景图片，每个页签按钮各用一个 */
    public Drawable createDrawable(Context context) {
        // With only one image, it serves both states. For example, when bitmap is null and
        // selBitmap is set, normal and selected both use selBitmap.
        Bitmap normal = bitmap != null ? bitmap : selBitmap;
        Bitmap selected = selBitmap != null ? selBitmap : bitmap;
        if (normal == null) {
            return null;
        }
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the pressed and selected states
        // come before the empty fallback set.
        states.addState(new int[] { android.R.attr.state_pressed }, new BitmapDrawable(context.getResources(), selected));
        states.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(context.getResources(), selected));
        // The empty state set matches every state, so it must be added last to act as the default.
        states.addState(new int[0], new BitmapDrawable(context.getResources(), normal));
        return states;
    }

    /** 背景图片的高度，内容需要留出的底边距 */
    public int getVisibleHeight() {
        // Uses the normal image first and falls back to the selected one, matching createDrawable.
        // For example, a 48-pixel-high bitmap gives 48, and no images give 0.
        Bitmap shown = bitmap != null ? bitmap : selBitmap;
        return shown == null ? 0 : shown.getHeight();
    }

    @Override
    public void onWebImageReady(WebImageLoader loader, String url, Bitmap image) {
        // Reference comparison works because the loader passes back the same String object given
        // to load. A URL field that has already been set to null cannot match a later reply.
        if (url == imgUrl) {
            bitmap = image;
            // The URL is cleared even when the image is null, so a failed load still counts as
            // finished and a null bitmap stays.
            imgUrl = null;
        }
        if (url == selImgUrl) {
            selBitmap = image;
            selImgUrl = null;
        }
        // Runs only after both pending URLs are cleared. If both loads failed, createDrawable
        // returns null and the listener receives null.
        if (imgUrl == null && selImgUrl == null) {
            loaded = true;
            drawable = createDrawable(loader.getContext());
            if (iconListener != null) {
                iconListener.onIconLoad(this, drawable);
            }
        }
    }
}
