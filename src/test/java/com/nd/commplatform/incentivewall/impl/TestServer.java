package com.nd.commplatform.incentivewall.impl;

import android.content.Context;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.incentive.NdCallbackListener;

import incentiveserver.IncentiveServer;

import java.net.URI;

import org.robolectric.shadows.ShadowLooper;

/** Starts the incentive server stand-in on a free port that RequestConfig then points at. */
public final class TestServer {

    private static IncentiveServer server;
    private static int port;

    private TestServer() {
    }

    public static IncentiveServer server() throws Exception {
        start();
        return server;
    }

    public static synchronized String start() throws Exception {
        if (server == null) {
            server = new IncentiveServer(port);
            port = URI.create(server.baseUrl()).getPort();
            System.setProperty("nd.incentive.server", server.baseUrl());
            SessionStore.getInstance().setSessionId(null);
        }
        SessionStore.getInstance().setAppId("100010");
        SessionStore.getInstance().setAppKey("test-key");
        return server.baseUrl();
    }

    /** Stops the server; the next start listens again on the same port, with no sessions kept. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /** Logged out, with no token: initializes the wall as a game does, asking the score switch anew. */
    public static NdIncentiveWall initializeWall(Context context) throws Exception {
        start();
        NdIncentiveWall wall = NdIncentiveWall.getInstance();
        wall.ndLogout(0, context);
        SessionStore.getInstance().setToken(null);
        NdIncentiveWall.setQuery91ScoreState(wall, -1);
        NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
        setting.setAppId("100010");
        setting.setAppKey("wall-key");
        wall.initialize(context, setting);
        return wall;
    }

    /** A listener that keeps what it got; await runs the main looper until the answer arrives. */
    public static class Result<T> extends NdCallbackListener<T> {
        public int code = Integer.MIN_VALUE;
        public T data;

        @Override
        public void callback(int resultCode, T data) {
            this.code = resultCode;
            this.data = data;
        }

        public Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (code == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            if (code == Integer.MIN_VALUE) {
                throw new AssertionError("no answer within 10 s");
            }
            return this;
        }
    }
}
