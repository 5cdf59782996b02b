package com.nd.incentive;

/**
 * 请求结果回调
 *
 * @param <T> 结果数据类型
 */
public abstract class NdCallbackListener<T> {

    private String result;

    private volatile boolean destroyed;

    /**
     * 结果回调
     *
     * @param resultCode 返回码，0表示成功
     * @param data 结果数据，失败时为null
     */
    public abstract void callback(int resultCode, T data);

    /** 服务器返回的错误描述 */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /** 销毁后不再回调 */
    public void destroy() {
        destroyed = true;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
