/*
 * Screen that shows the logged-in user's nickname and portrait, their point balance and a list of
 * incentive rules. onCreate binds the views, wires the back, login, reload and mall buttons, and
 * then calls updateLoginView followed by refreshData. Because the view fields are private, static
 * methods that take the activity let outside callback and listener objects read the views, push a
 * new rule list or swap the active point-info callback. refreshData runs again on reload. It
 * destroys the previous point-info callback before creating a new one, so only the latest point
 * query's callback is kept on the activity. onDestroy destroys that callback as well.
 */
package com.nd.incentive.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.impl.ActivityCloseListener;
import com.nd.commplatform.incentivewall.impl.IconCallback;
import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.LayoutIds;
import com.nd.commplatform.incentivewall.impl.LoginClickListener;
import com.nd.commplatform.incentivewall.impl.PointInfoCallback;
import com.nd.commplatform.incentivewall.impl.ReloadClickListener;
import com.nd.commplatform.incentivewall.impl.RuleListCallback;
import com.nd.commplatform.incentivewall.impl.IncentiveRuleListRequest;
import com.nd.commplatform.incentivewall.impl.ShowMallClickListener;
import com.nd.commplatform.incentivewall.impl.StringIds;
import com.nd.incentive.entity.NdIncentiveRule;

import java.util.ArrayList;
import java.util.List;

/**
 * 激励墙页面：用户、积分和奖励规则
 */
public class NdIncentiveWallActivity extends Activity {

    public static ImageView getIconView(NdIncentiveWallActivity wall) {
        return wall.iconView;
    }

    public static TextView getPointView(NdIncentiveWallActivity wall) {
        return wall.pointView;
    }

    public static void setPointInfoCallback(NdIncentiveWallActivity wall, PointInfoCallback callback) {
        wall.pointInfoCallback = callback;
    }

    /**
     * The adapter reads the same final list, so the list is cleared and refilled in place instead
     * of replaced. Passing null empties the list, and the adapter is notified either way.
     */
    public static void setRuleList(NdIncentiveWallActivity wall, List<NdIncentiveRule> rules) {
        wall.rules.clear();
        if (rules != null) {
            wall.rules.addAll(rules);
        }
        wall.ruleAdapter.notifyDataSetChanged();
    }

    /** 登录前显示等待框 */
    public static void prepareLogin(NdIncentiveWallActivity wall) {
        // The dialog is stored so that updateLoginView can dismiss it; the true argument makes it
        // an indeterminate spinner.
        wall.loginDialog = ProgressDialog.show(wall, null, wall.getString(StringIds.incentiveLoginLoading), true);
    }

    /** 登录时显示昵称和头像，否则显示登录按钮 */
    public static void updateLoginView(NdIncentiveWallActivity wall) {
        // Any pending login dialog is closed first, so the method also works as the end step of a
        // login started with prepareLogin.
        if (wall.loginDialog != null) {
            wall.loginDialog.dismiss();
            wall.loginDialog = null;
        }
        NdIncentiveWall incentiveWall = NdIncentiveWall.getInstance();
        if (incentiveWall.isLogined()) {
            wall.loginButton.setVisibility(View.GONE);
            wall.userLayout.setVisibility(View.VISIBLE);
            wall.nicknameView.setText(incentiveWall.getLoginNickName());
            // The portrait loads asynchronously; IconCallback receives the activity so it can
            // reach the icon view.
            NdCommplatform.getInstance().ndGetPortrait(incentiveWall.getLoginUin(), wall, new IconCallback(wall));
        } else {
            wall.userLayout.setVisibility(View.GONE);
            wall.loginButton.setVisibility(View.VISIBLE);
        }
    }

    /** 重新获取积分和奖励规则 */
    public static void refreshData(NdIncentiveWallActivity wall) {
        NdIncentiveWall incentiveWall = NdIncentiveWall.getInstance();
        // The old callback is destroyed before the field is overwritten, so a reply that is still
        // in flight is tied to a callback that is no longer the live one.
        if (wall.pointInfoCallback != null) {
            wall.pointInfoCallback.destroy();
        }
        if (incentiveWall.isLogined()) {
            wall.pointView.setVisibility(View.VISIBLE);
            PointInfoCallback callback = new PointInfoCallback(wall);
            setPointInfoCallback(wall, callback);
            incentiveWall.query91ScoreInfo(incentiveWall.getLoginUin(), wall, callback);
        } else {
            // When logged out the field is cleared, so onDestroy and the next refresh have nothing
            // stale to destroy.
            setPointInfoCallback(wall, null);
            wall.pointView.setVisibility(View.GONE);
        }
        // Rules are requested whether or not the user is logged in; only the point balance depends
        // on login.
        new IncentiveRuleListRequest().requestRuleList(wall, new RuleListCallback(wall));
    }

    public static void reload(NdIncentiveWallActivity wall) {
        refreshData(wall);
    }

    public static void showMall(NdIncentiveWallActivity wall) {
        NdIncentiveWall.getInstance().enterIncentiveMall(wall);
    }

    private ImageView iconView;
    private TextView pointView;
    private TextView nicknameView;
    private View loginButton;
    private View userLayout;
    private ProgressDialog loginDialog;
    private PointInfoCallback pointInfoCallback;
    private final List<NdIncentiveRule> rules = new ArrayList<NdIncentiveRule>();
    private final BaseAdapter ruleAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return rules.size();
        }

        @Override
        public Object getItem(int position) {
            return rules.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The rule ID serves as the stable row ID.
            return rules.get(position).getRuleId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused and only new ones are inflated; every row shares one
            // layout, so any convertView fits.
            View item = convertView != null ? convertView
                    : View.inflate(NdIncentiveWallActivity.this, LayoutIds.incentiveListItem, null);
            NdIncentiveRule rule = rules.get(position);
            ((TextView) item.findViewById(IdIds.rulenote)).setText(rule.getRuleName() + "\n" + rule.getRuleNote());
            // INVISIBLE rather than GONE keeps the marker's space, so rows line up whether or not
            // the rule is complete.
            item.findViewById(IdIds.state).setVisibility(rule.isComplete() ? View.VISIBLE : View.INVISIBLE);
            return item;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.incentiveWallMain);
        // All view fields must be assigned before the listeners are attached and before
        // updateLoginView and refreshData run, since both read these fields.
        iconView = findViewById(IdIds.head);
        pointView = findViewById(IdIds.balance);
        nicknameView = findViewById(IdIds.nickname);
        loginButton = findViewById(IdIds.logout);
        userLayout = findViewById(IdIds.userLayout);
        ((ListView) findViewById(IdIds.content)).setAdapter(ruleAdapter);

        findViewById(IdIds.back).setOnClickListener(new ActivityCloseListener(this));
        loginButton.setOnClickListener(new LoginClickListener(this));
        findViewById(IdIds.incentiveTitleBtn).setOnClickListener(new ReloadClickListener(this));
        findViewById(IdIds.incentiveMall).setOnClickListener(new ShowMallClickListener(this));

        // The login view is set first, because refreshData decides whether to show and query the
        // balance from the same login state.
        updateLoginView(this);
        refreshData(this);
    }

    @Override
    protected void onDestroy() {
        // Destroying the live callback on exit keeps it from being left as the active one for a
        // finished activity.
        if (pointInfoCallback != null) {
            pointInfoCallback.destroy();
        }
        super.onDestroy();
    }
}
