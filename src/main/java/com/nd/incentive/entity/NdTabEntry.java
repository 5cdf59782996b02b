/*
 * Represents one mall tab: a title, a link and two icon image URLs read from a JSON object, with
 * the link extended by session and version query parameters. Icons load on demand: getDrawable
 * either hands back the cached state drawable at once or starts web image loads, and
 * onWebImageReady collects the bitmaps until every requested image has arrived. It then builds a
 * StateListDrawable showing the selected image for pressed, selected, focused and checked states
 * and the unselected image otherwise, and passes it to the listener from the latest getDrawable
 * call.
 */
package com.nd.incentive.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.nd.commplatform.incentivewall.impl.RequestConfig;
import com.nd.commplatform.incentivewall.impl.VersionInfo;
import com.nd.commplatform.incentivewall.impl.WebImageListener;
import com.nd.commplatform.incentivewall.impl.WebImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Tab项，包含标题，默认/选定图标，跳转链接
 * 
 */
public class NdTabEntry implements WebImageListener {

    /**
     * 获取（默认/选定）图标回调
     */
    public static interface OnIconLoadListener {

        /**
         * @param drawable null，没有设置图标
         */
        void onIconLoad(NdTabEntry entry, Drawable drawable);
    }

    private OnIconLoadListener iconListener;
    private String selImgUrl;
    private String unselImgUrl;
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;
    private StateListDrawable stateDrawable;
    private String title;
    private String url;

    /**
     * 构造函数
     */
    public NdTabEntry(JSONObject json, String sessionId) {
        // Missing fields become empty strings, so an entry without icon URLs requests no image.
        this.unselImgUrl = json.optString("TabUnSelImgUrl", "");
        this.selImgUrl = json.optString("TabSelImgUrl", "");
        this.title = json.optString("TabText", "");
        this.url = json.optString("TabUrl", "");
        // A '?' already in the link means a query exists, so SessionId is joined with '&';
        // otherwise it starts the query. For example, a/b becomes a/b?SessionId=… and a/b?x=1
        // becomes a/b?x=1&SessionId=…, and vMallSDK, FwVersion and FwCode then follow, each joined
        // with '&'.
        try {
            /* 拼接 url 参数（sessionId、MallSDK版本）*/
            if (this.url.lastIndexOf('?') >= 0) {
                this.url += "&" + "SessionId=" + URLEncoder.encode(sessionId, "UTF-8");
            }
            else {
                this.url += "?" + "SessionId=" + URLEncoder.encode(sessionId, "UTF-8");
            }
            this.url += "&vMallSDK=";
            this.url += URLEncoder.encode(getSdkName(), "UTF-8");
            this.url += "&FwVersion=";
            this.url += URLEncoder.encode(VersionInfo.getVersion(), "UTF-8");
            this.url += "&FwCode=";
            this.url += URLEncoder.encode(VersionInfo.getCode(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
        }
    }

    /**
     * A null sdkName becomes empty, because URLEncoder.encode throws on null.
     */
    private String getSdkName() {
        String name = RequestConfig.sdkName;
        return name == null ? "" : name;
    }

    /**
     * 获取（默认/选定）图标
     */
    public void getDrawable(Context context, OnIconLoadListener listener) {
        // The listener is kept for the asynchronous image callbacks; a later call replaces it.
        this.iconListener = listener;
        if (stateDrawable != null) {
            listener.onIconLoad(this, stateDrawable);
        }
        else {
            // Each non-empty URL starts one load; if both are empty, nothing starts and the
            // listener is not called here.
            if (!TextUtils.isEmpty(selImgUrl)) {
                WebImageLoader.getInstance(context).load(selImgUrl, this);
            }
            if (!TextUtils.isEmpty(unselImgUrl)) {
                WebImageLoader.getInstance(context).load(unselImgUrl, this);
            }
        }
    }

    /** 获取标题 */
    public String getTitle() {
        return title;
    }

    /** 获取跳转连接 */
    public String getUrl() {
        return url;
    }

    @Override
    public void onWebImageReady(WebImageLoader loader, String url, Bitmap bitmap) {
        if (url == selImgUrl) {
            selectedBitmap = bitmap;
            // A URL is set to null once its image has arrived. The drawable is built once both
            // URLs are null or empty, an empty one having nothing to load.
            selImgUrl = null;
        }
        if (url == unselImgUrl) {
            unselectedBitmap = bitmap;
            unselImgUrl = null;
        }
        // Both images have come back, or were never requested, so the result can be reported.
        if (TextUtils.isEmpty(selImgUrl) && TextUtils.isEmpty(unselImgUrl)) {
            // When no bitmap arrived at all, null is reported, meaning the tab has no icon.
            if (selectedBitmap == null && unselectedBitmap == null && iconListener != null) {
                iconListener.onIconLoad(this, null);
            }
            else {
                stateDrawable = new StateListDrawable();
                // States are matched in order and the first match wins, so the empty state added
                // last is the fallback for a button in none of these states. Each state uses the
                // other bitmap when its own is missing.
                stateDrawable.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_window_focused },
                        new BitmapDrawable(loader.getContext().getResources(), selectedBitmap != null ? selectedBitmap : unselectedBitmap));
                stateDrawable.addState(new int[] { android.R.attr.state_pressed, -android.R.attr.state_focused },
                        new BitmapDrawable(loader.getContext().getResources(), selectedBitmap != null ? selectedBitmap : unselectedBitmap));
                stateDrawable.addState(new int[] { android.R.attr.state_selected },
                        new BitmapDrawable(loader.getContext().getResources(), selectedBitmap != null ? selectedBitmap : unselectedBitmap));
                stateDrawable.addState(new int[] { android.R.attr.state_focused },
                        new BitmapDrawable(loader.getContext().getResources(), selectedBitmap != null ? selectedBitmap : unselectedBitmap));
                stateDrawable.addState(new int[] { android.R.attr.state_checked },
                        new BitmapDrawable(loader.getContext().getResources(), selectedBitmap != null ? selectedBitmap : unselectedBitmap));
                stateDrawable.addState(new int[0], new BitmapDrawable(loader.getContext().getResources(), unselectedBitmap != null ? unselectedBitmap : selectedBitmap));
                // The bitmaps are dropped because the drawable now holds them; the next
                // getDrawable returns the cached drawable.
                selectedBitmap = null;
                unselectedBitmap = null;
                if (iconListener != null)
                    iconListener.onIconLoad(this, stateDrawable);
            }
        }
    }
}
