/*
 * Holds the app credentials, login token and server session in one eagerly created singleton. Each
 * field is volatile and is read or written on its own. A reader can therefore see a new token
 * alongside an older session ID, because nothing makes updates to several fields atomic. The
 * session key can be set but this class offers no getter for it.
 */
package com.nd.commplatform.incentivewall.impl;

/**
 * 会话凭证：应用ID和密钥、登录令牌、服务器会话
 */
public final class SessionStore {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static final SessionStore instance = new SessionStore();

    private volatile String appId;
    private volatile String appKey;
    private volatile String sessionKey;
    private volatile String sessionId;
    private volatile String token;

    private SessionStore() {
    }

    public static SessionStore getInstance() {
        return instance;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
