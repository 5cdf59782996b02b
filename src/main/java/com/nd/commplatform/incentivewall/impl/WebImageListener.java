/*
 * Callback that receives a decoded image, or null, for a requested URL.
 */
package com.nd.commplatform.incentivewall.impl;

import android.graphics.Bitmap;

/**
 * 网络图片加载回调，在主线程调用；url为load时传入的同一对象，失败时bitmap为null
 */
public interface WebImageListener {

    void onWebImageReady(WebImageLoader loader, String url, Bitmap bitmap);
}
