/*
 * A singleton facade that is the public entry point for incentive features. init loads resource
 * IDs by name, and the string ID fields stay 0 until it has run. setToken stores the login token
 * in the shared SessionStore, where later requests can read it. The score, switch and info calls
 * each build a new request object, pass the caller's listener through, and return that request's
 * int result unchanged. enterIncentiveMall opens the mall screen.
 */
package com.nd.incentive;

import android.content.Context;

import com.nd.commplatform.incentivewall.impl.AvailabilityRequest;
import com.nd.commplatform.incentivewall.impl.IncentiveAwardRequest;
import com.nd.commplatform.incentivewall.impl.PointInfoRequest;
import com.nd.commplatform.incentivewall.impl.ResourceLoader;
import com.nd.commplatform.incentivewall.impl.SessionStore;
import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

/**
 * 激励接口
 */
public final class NdIncentive {

    /**
     * Created eagerly at class load; the private constructor prevents other instances.
     */
    private static final NdIncentive instance = new NdIncentive();

    private NdIncentive() {
    }

    public static NdIncentive getInstance() {
        return instance;
    }

    /** 初始化：加载资源ID */
    public void init(Context ctx) {
        ResourceLoader.loadResourceIds(ctx);
    }

    /** 设置登录令牌，之后的请求以此令牌取得会话 */
    public void setToken(String token) {
        SessionStore.getInstance().setToken(token);
    }

    /** 加分，积分数由规则决定 */
    public int add91Score(int ruleId, String uin, String operate, Context ctx,
            NdCallbackListener<NdAward91IncentiveResult> listener) {
        // A fresh request object is made for each call, so concurrent calls share no request
        // state.
        return new IncentiveAwardRequest().requestAward(ruleId, uin, 0, operate, ctx, listener);
    }

    /**
     * 进入激励商城
     *
     * @param type 商城入口类型，目前只有0
     */
    public void enterIncentiveMall(int type, Context ctx) {
        // The type argument is not read; every value opens the same screen.
        NdMallActivity.start(ctx);
    }

    /** 查询是否开启积分功能 */
    public int query91ScoreSwitch(Context ctx, NdCallbackListener<Boolean> listener) {
        return new AvailabilityRequest().requestAvailability(ctx, listener);
    }

    /** 查询积分信息 */
    public int query91ScoreInfo(String uin, Context ctx, NdCallbackListener<NdPointInfo> listener) {
        return new PointInfoRequest().requestPointInfo(uin, ctx, listener);
    }
}
