/* Stand-in for the vellalin platform SDK (sign-in and billing), not the real SDK: see README. */
package com.vellalin.appserver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.vellalin.common.PaymentTO;
import com.vellalin.listener.DialogListener;
import com.vellalin.listener.PaymentListener;
import com.vellalin.utils.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * One instance per platform class. Logins complete at once for a stand-in account; payments are
 * always answered unpaid. What the calls got is kept in the public fields.
 */
public abstract class MGBaseAbstract {
    /** The stand-in account that every login signs in. */
    public static final String ACCOUNT_MID = "10001";
    public static final String ACCOUNT_NAME = "player10001";

    private static final Map<Class<?>, MGBaseAbstract> instances = new HashMap<Class<?>, MGBaseAbstract>();

    public String appId;
    public String appKey;
    public Activity destroyed;
    public String cpSidMid;
    public String cpSid;
    public PaymentTO payment;

    public static synchronized MGBaseAbstract getInstance(Class<? extends MGBaseAbstract> type,
            Activity activity, String appid, String appkey) {
        MGBaseAbstract instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
            instances.put(type, instance);
        }
        instance.appId = appid;
        instance.appKey = appkey;
        return instance;
    }

    public void mgInit(Activity activity, boolean debug, MGCallbackListener listener) {
        boolean ready = appId != null && appKey != null;
        listener.callback(ready ? 0 : -1, ready ? "init success" : "missing appid or appkey");
    }

    public void mgLogin(Activity activity, DialogListener listener) {
        activity.getSharedPreferences(Util.PREFS, Context.MODE_PRIVATE).edit()
                .putString("mg_prefix_mid", ACCOUNT_MID)
                .putString("mg_prefix_username", ACCOUNT_NAME)
                .putString("mg_prefix_gameid", appId)
                .commit();
        Bundle values = new Bundle();
        values.putString("mg_prefix_mid", ACCOUNT_MID);
        values.putString("mg_prefix_token", UUID.randomUUID().toString());
        listener.onComplete(values);
    }

    public void mgSendCpSid(Activity activity, String mid, String sid) {
        cpSidMid = mid;
        cpSid = sid;
    }

    public void mgPayment(Activity activity, PaymentTO to, PaymentListener listener) {
        payment = to;
        listener.onError(new Error("unpaid: billing is not available"));
    }

    public void mgDestroy(Activity activity) {
        destroyed = activity;
    }
}
