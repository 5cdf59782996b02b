/*
 * Takes an incentive-rule list result for the wall activity. callback casts the untyped object to
 * a list of NdIncentiveRule. On status 0 the list is handed to the activity. Otherwise the user
 * sees a short toast.
 */
package com.nd.commplatform.incentivewall.impl;

import android.text.TextUtils;
import android.widget.Toast;

import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdIncentiveRule;

import java.util.List;

public class RuleListCallback extends NdCallbackListener {

    final NdIncentiveWallActivity activity;

    public RuleListCallback(NdIncentiveWallActivity activity) {
        super();
        this.activity = activity;
    }
    
    public void onRuleListResult(int statusCode, List<NdIncentiveRule>ruleList) {
        if (statusCode == 0) {
            NdIncentiveWallActivity.setRuleList(activity, ruleList);
        }else{
            // The toast shows the text from getResult when it is non-empty, and otherwise the
            // fallback message StringIds.incentiveNoteFail. Both cases use LENGTH_SHORT.
            String result = getResult();
            if (!TextUtils.isEmpty(result)) {
                Toast.makeText(activity, result, Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity, StringIds.incentiveNoteFail, Toast.LENGTH_SHORT).show();
            }
        }
    }    
    
    /**
     * The cast to a list is unchecked, so a wrong element type would show up only when the list's
     * elements are used.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void callback(int resultCode, Object obj) {
        onRuleListResult(resultCode, (List<NdIncentiveRule>)obj);
    }
}
