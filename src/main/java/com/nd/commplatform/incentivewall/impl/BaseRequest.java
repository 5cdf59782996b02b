/*
 * Base for incentive-server requests: sendRequest encodes a JSON body as UTF-8 and posts it
 * through HttpTransfer to a URL carrying the action id and a credential. On the worker thread the
 * reply is parsed into ResponseData, any returned SessionId is stored, the error description is
 * kept, and the subclass's handleResponse runs. Transport failures skip parsing and go straight to
 * deliverResult, which hands code, data and description to the listener on the main thread.
 */
package com.nd.commplatform.incentivewall.impl;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.nd.incentive.NdCallbackListener;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求基类：以JSON为请求体POST到服务器，动作ID和会话凭证为查询参数；
 * 返回的JSON交给handleResponse解析，结果通过deliverResult在主线程回调。
 */
public abstract class BaseRequest<T> {

    protected NdCallbackListener<T> listener;
    protected Context context;
    protected final String tag = getClass().getSimpleName();

    private volatile String errorDesc;

    /**
     * 发送请求
     *
     * @param url 服务器地址
     * @param actId 动作ID
     * @param sendType 发送方式，0为POST JSON
     * @param body JSON请求体
     * @param context 上下文，可为null
     * @param listener 结果回调
     * @return 请求ID
     */
    protected int sendRequest(String url, int actId, int sendType, String body, Context context,
            NdCallbackListener<T> listener) {
        // A null context keeps the one from an earlier call, so a reused request object still has
        // a context.
        if (context != null) {
            this.context = context;
        }
        this.listener = listener;
        String token = SessionStore.getInstance().getToken();
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        byte[] data = body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        // Returns the id issued by HttpTransfer at once; the reply arrives later on a worker
        // thread.
        return HttpTransfer.getInstance().netPostGetData(this.context, buildUrl(url, actId, token), headers, data,
                new ResponseHandler() {
                    @Override
                    public void handleResponse(int requestId, int responseCode, byte[] reply) {
                        // A body that is not JSON still produces a ResponseData, with code -4, so
                        // handleResponse still runs.
                        ResponseData response = ResponseData.parse(new String(reply, StandardCharsets.UTF_8));
                        keepSession(response);
                        // Stored before handleResponse so the deliverResult it triggers reads this
                        // reply's description.
                        errorDesc = response.getErrorDesc();
                        BaseRequest.this.handleResponse(response);
                    }
                }, new RequestCallback() {
                    @Override
                    public void onError(int requestId, int errorCode, Throwable error) {
                        Logger.e(tag, "request " + requestId + " failed: " + errorCode + " " + error, BaseRequest.this.context);
                        // Non-2xx statuses also arrive here from HttpTransfer, so a 404 reply is
                        // delivered as code 404 with null data.
                        deliverResult(errorCode, null);
                    }

                    @Override
                    public void onComplete(int requestId) {
                    }
                });
    }

    private static String buildUrl(String url, int actId, String token) {
        SessionStore store = SessionStore.getInstance();
        // Credentials are chosen in order: token, else session id, else app id and key. For
        // example, with no token and session id s1 the URL gains Act=112&SessionId=s1.
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("Act", String.valueOf(actId));
        if (!TextUtils.isEmpty(token)) {
            builder.appendQueryParameter("Token", token);
        } else if (!TextUtils.isEmpty(store.getSessionId())) {
            builder.appendQueryParameter("SessionId", store.getSessionId());
        } else {
            builder.appendQueryParameter("AppId", store.getAppId());
            builder.appendQueryParameter("AppKey", store.getAppKey());
        }
        return builder.build().toString();
    }

    /**
     * An empty or absent SessionId leaves the stored session untouched.
     */
    private static void keepSession(ResponseData response) {
        String sessionId = response.getString("SessionId");
        if (!TextUtils.isEmpty(sessionId)) {
            SessionStore.getInstance().setSessionId(sessionId);
            SessionHolder.state = 1;
        }
    }

    /** 解析服务器返回的数据 */
    protected abstract void handleResponse(ResponseData response);

    /** 在主线程回调结果，回调已销毁时不再回调 */
    protected void deliverResult(final int code, final T data) {
        final NdCallbackListener<T> target = listener;
        if (target == null) {
            return;
        }
        final String result = errorDesc;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A listener destroyed between posting and running gets nothing.
                if (!target.isDestroyed()) {
                    target.setResult(result);
                    target.callback(code, data);
                }
            }
        });
    }

    /** 读取JSON字段，没有或为null时返回默认值 */
    protected String getJsonString(JSONObject json, String key, String defaultValue) {
        // Missing keys and JSON null both give the default; other values come back as text, so a
        // number 5 becomes "5".
        return json.isNull(key) ? defaultValue : json.optString(key, defaultValue);
    }
}
