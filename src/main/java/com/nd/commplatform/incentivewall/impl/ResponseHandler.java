/*
 * Called by HttpTransfer on the worker thread with a 2xx reply's full body.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 处理服务器返回的数据
 */
public interface ResponseHandler {

    void handleResponse(int requestId, int responseCode, byte[] data);
}
