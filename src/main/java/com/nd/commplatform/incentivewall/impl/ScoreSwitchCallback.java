/*
 * Wraps a caller's listener for the score-switch query: a successful result updates the wall's
 * state, then the result text, code and data are forwarded.
 */
package com.nd.commplatform.incentivewall.impl;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.incentive.NdCallbackListener;

/**
 * 积分功能开关查询结果：保存到激励墙，再交给调用者的监听器
 */
public class ScoreSwitchCallback extends NdCallbackListener<Boolean> {

    final NdIncentiveWall wall;
    private final NdCallbackListener<Boolean> listener;

    public ScoreSwitchCallback(NdIncentiveWall wall, NdCallbackListener<Boolean> listener) {
        this.wall = wall;
        this.listener = listener;
    }

    @Override
    public void callback(int resultCode, Boolean available) {
        // Only code 0 with a value sets the state, true as 1 and false as 0; failures forward
        // without touching it.
        if (resultCode == 0 && available != null) {
            NdIncentiveWall.setQuery91ScoreState(wall, available ? 1 : 0);
        }
        if (listener != null) {
            listener.setResult(getResult());
            listener.callback(resultCode, available);
        }
    }
}
