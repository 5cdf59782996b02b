/* Stand-in for the account platform under the incentive wall (sign-in), not the real platform: see README. */
package com.nd.commplatform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdIcon;

import java.util.UUID;

/**
 * Logs in one stand-in account at once, with no screen. Its token has the form "<uin>.<random>",
 * which the incentive server stand-in reads the user from. Version checks always answer: no update.
 */
public final class NdCommplatform {
    public static final String ACCOUNT_UIN = "30001";
    public static final String ACCOUNT_NICKNAME = "Wall Player";
    /** ndAppVersionUpdate's answer: no update. */
    public static final int UPDATE_NONE = 0;

    private static final NdCommplatform instance = new NdCommplatform();

    private NdAppInfo appInfo;
    private String uin;
    private String token;
    private String sessionId;
    private boolean loggedInBefore;

    private NdCommplatform() {
    }

    public static NdCommplatform getInstance() {
        return instance;
    }

    public void initial(int flag, NdAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener) {
        login();
        listener.finishLoginProcess(0);
    }

    /** Logs the account of an earlier login in again; answers whether one is logged in. */
    public boolean isAutoLogin(Context ctx) {
        if (!isLogined() && loggedInBefore) {
            login();
        }
        return isLogined();
    }

    private void login() {
        if (appInfo == null) {
            throw new IllegalStateException("initial() has not been called");
        }
        uin = ACCOUNT_UIN;
        token = uin + "." + UUID.randomUUID();
        sessionId = UUID.randomUUID().toString();
        loggedInBefore = true;
    }

    public boolean isLogined() {
        return uin != null;
    }

    public String getToken() {
        return token;
    }

    public String getLoginUin() {
        return uin;
    }

    public String getLoginNickName() {
        return isLogined() ? ACCOUNT_NICKNAME : null;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void ndLogout(int prompt, Context ctx) {
        uin = null;
        token = null;
        sessionId = null;
    }

    public void ndAppVersionUpdate(Context ctx, NdCallbackListener<Integer> listener) {
        listener.callback(0, UPDATE_NONE);
    }

    /** The account's portrait: a plain square in the account's colour. */
    public void ndGetPortrait(String uin, Context ctx, NdCallbackListener<NdIcon> listener) {
        if (uin == null) {
            listener.callback(-1, null);
            return;
        }
        Bitmap img = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        img.eraseColor(Color.rgb(0x3f, 0x51, 0xb5));
        listener.callback(0, new NdIcon(img));
    }
}
