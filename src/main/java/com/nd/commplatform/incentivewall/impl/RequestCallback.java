package com.nd.commplatform.incentivewall.impl;

/**
 * 网络传输状态回调，在工作线程上调用
 */
public interface RequestCallback {

    /** 收到服务器的状态码 */
    default void onResponseCode(int requestId, int responseCode) {
    }

    /** 已传输的字节数 */
    default void onProgress(int requestId, long done, long total) {
    }

    /** 传输失败：-1 IO错误，-2 协议错误，-3 内存溢出，-100 其它异常，或HTTP状态码 */
    void onError(int requestId, int errorCode, Throwable error);

    /** 传输完成 */
    void onComplete(int requestId);
}
