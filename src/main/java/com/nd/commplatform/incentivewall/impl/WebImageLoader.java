/*
 * Downloads an image to a file in the app cache directory, decodes that file and hands the Bitmap
 * to a listener on the main thread. The singleton keeps the application context and a main-looper
 * Handler. Each load starts one HttpTransfer file request. Both its error and completion paths go
 * through deliver, so the listener is called once per request that ends in either callback.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

/**
 * 网络图片加载：通过HttpTransfer下载到缓存目录，解码后在主线程回调
 */
public class WebImageLoader {

    private static WebImageLoader instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WebImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Lazily created under the class lock. Only the first caller's context is used, and it is
     * converted to the application context so that no Activity is kept alive by the singleton.
     */
    public static synchronized WebImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new WebImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    /** 加载url的图片，结果交给listener */
    public void load(final String url, final WebImageListener listener) {
        // The cache name comes from the URL's hash in hex. For example, a hashCode of 255 gives
        // "nd_img_ff" and a hashCode of -1 gives "nd_img_ffffffff". The same URL therefore always
        // maps to the same file.
        final File file = new File(context.getCacheDir(), "nd_img_" + Integer.toHexString(url.hashCode()));
        HttpTransfer.getInstance().netPostGetFile(context, url, null, null, file.getPath(), new RequestCallback() {
            @Override
            public void onError(int requestId, int errorCode, Throwable error) {
                Logger.e("WebImageLoader", "image " + url + " failed: " + errorCode, context);
                deliver(url, null, listener);
            }

            @Override
            public void onComplete(int requestId) {
                // BitmapFactory.decodeFile returns null when the file cannot be decoded, so the
                // listener gets null here too and not only from onError.
                deliver(url, BitmapFactory.decodeFile(file.getPath()), listener);
            }
        });
    }

    /**
     * Always posts to the main looper, even when already on the main thread, so the listener runs
     * after the current call returns. The url passed on is the same object the caller gave to
     * load.
     */
    private void deliver(final String url, final Bitmap bitmap, final WebImageListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onWebImageReady(WebImageLoader.this, url, bitmap);
            }
        });
    }
}
