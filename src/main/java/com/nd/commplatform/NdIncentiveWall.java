/*
 * Gives the host app one entry point to the incentive wall by passing calls to the NdCommplatform
 * and NdIncentive singletons. Before each call into NdIncentive that may need the user
 * (initialize, add91Score, query91ScoreAvailable, query91ScoreInfo), it copies the platform token
 * into NdIncentive if a user is logged in. initialize sets up the platform with the app id and
 * key, then the incentive module, then starts the 91-score switch query. Each instance holds two
 * values: the tip switch and a cached switch state. Static accessors that take the instance let
 * other classes read the first and store the second.
 */
package com.nd.commplatform;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.incentivewall.impl.AwardResultListener;
import com.nd.commplatform.incentivewall.impl.ScoreSwitchCallback;
import com.nd.commplatform.incentivewall.impl.SessionHolder;
import com.nd.commplatform.incentivewall.impl.SessionStore;
import com.nd.commplatform.incentivewall.impl.WallFactory;
import com.nd.incentive.NdIncentive;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;
import com.nd.incentive.widget.NdToast;

/**
 * 进入91激励墙
 */
public final class NdIncentiveWall
{
    /**
     * 表示用户登录状态未知
     */
    public static final int LOGIN_STATUS_UNKNOWN = 0;

    /**
     * 表示用户当前处于登录状态
     */
    public static final int LOGIN_STATUS_LOGIN = 1;

    /**
     * 表示用户当前登出
     */
    public static final int LOGIN_STATUS_LOGOUT = 2;

    /**
     * 表示用户切换账号
     */
    public static final int LOGIN_STATUS_SWITCH_ACCOUNT = 3;

    /**
     * 表示关闭添加91积分提示
     */
    public static final int ADD_91SCORE_TIP_SWITCH_ALL_OFF = 0;

    /**
     * 表示允许添加91积分成功提示
     */
    public static final int ADD_91SCORE_TIP_SWITCH_SUCCESS_ON_ONLY = 1;

    /**
     * 表示允许添加91积分成功和失败提示
     */
    public static final int ADD_91SCORE_TIP_SWITCH_ALL_ON = 3;

    /**
     * 激励墙进入时的登录状态参数名
     */
    public static final String LOGIN_STATUS_EXTRA = "login_status";

    /**
     * 激励墙Action名称
     */
    public final static String ACTION = "com.nd.commplatform.incentivewall"; 

    private static final int defaultSwitchValue = LOGIN_STATUS_LOGIN;
    private static final int secondarySwitchValue = LOGIN_STATUS_LOGOUT;

    private final String version = "1.0.2";

    /**
     * 添加91积分提示开关
     */
    private int add91ScoreTipSwitch = ADD_91SCORE_TIP_SWITCH_ALL_ON;

    /**
     * 91积分功能开关状态，-1表示尚未查询
     */
    private int query91ScoreState = -1;

    private NdIncentiveWall()
    {
    }

    public NdIncentiveWall(NdIncentiveWall wall)
    {
        this();
    }

    /**
     * 供回调读取添加91积分提示开关
     */
    public static int getAdd91ScoreTipSwitch(NdIncentiveWall wall)
    {
        // The value is always in 0..3, because it starts at ADD_91SCORE_TIP_SWITCH_ALL_ON and
        // setAdd91ScoreTip masks every new value with 3.
        return wall.add91ScoreTipSwitch;
    }

    /**
     * 供回调保存91积分功能开关状态
     */
    public static void setQuery91ScoreState(NdIncentiveWall wall, int state)
    {
        // Any int is stored unchecked; query91ScoreAvailable then reads -1 as not yet queried, 0
        // as off and any other value as on.
        wall.query91ScoreState = state;
    }

    /**
     * 获取91激励墙对象实例（单例模式）
     * 
     * @return 返回91激励墙对象实例
     */
    public static NdIncentiveWall getInstance()
    {
        // The instance comes from WallFactory.getWall, not from a constructor in this class.
        return WallFactory.getWall();
    }

    /**
     * 显示奖励的小色块
     * 
     * @param ctx 上下文
     * @param point 要显示的数量
     */
    public static void showAwardToast(Context ctx, int point)
    {
        Toast toast = new Toast(ctx);

        // 居中显示
        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(Toast.LENGTH_SHORT);

        // The toast shows the view NdToast builds for point instead of a text message. The method
        // is static, so no wall instance or initialisation is needed to call it.
        toast.setView(new NdToast(ctx).createView(point));
        toast.show();
    }

    /**
     * 91积分请求
     * 
     * @param ruleId 规则ID
     * @param operate 操作名称(进行的什么操作)
     * @param uin 用户ID
     * @param ctx 上下文
     * @param listener 结果回调
     */
    public void add91Score(int ruleId, String uin, String operate, 
        Context ctx, final com.nd.incentive.NdCallbackListener<NdAward91IncentiveResult> listener)
    {
        // TextUtils.isEmpty is true for both null and "", so either value throws before any token
        // or network work.
        if(TextUtils.isEmpty(operate))
        {
            throw new IllegalArgumentException("add91Score: 'operate' is empty");
        }

        // 操作名称最多40个字符
        if(operate.length() > 40)
        {
            // Example: a 45-character operate is cut to its first 40 characters; names of 40
            // characters or fewer pass unchanged.
            operate = operate.substring(0, 40);
        }
        // Only when logged in is the platform token copied into the incentive module; when logged
        // out no token is set here.
        if (NdCommplatform.getInstance().isLogined())
        {
            NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
        }
        // The caller's listener is wrapped in an AwardResultListener together with this wall and
        // ctx, so the result reaches the caller through that wrapper.
        NdIncentive.getInstance().add91Score(ruleId, uin, operate, 
            ctx, new AwardResultListener(this, ctx, listener));
    }

    /**
     * 91激励墙,激励商城
     * 
     * @param ctx 上下文
     */
    public void enterIncentiveMall(Context ctx)
    {
        NdIncentive.getInstance().enterIncentiveMall(0, ctx);
    }

    /**
     * 91激励墙
     * 
     * @param ctx 上下文
     */
    public void enterIncentiveWall(Context ctx)
    {
        Intent intent = new Intent();
        // The intent names the activity class directly and adds no FLAG_ACTIVITY_NEW_TASK, so ctx
        // should be an Activity; Android expects that flag when starting an activity from other
        // contexts.
        intent.setClass(ctx, NdIncentiveWallActivity.class);
        ctx.startActivity(intent);
    }

    /**
     * 获取当前登录用户账号昵称
     * 
     * @return 返回昵称
     */
    public String getLoginNickName()
    {
        return NdCommplatform.getInstance().getLoginNickName();
    }

    /**
     * 获取当前登录用户账号生成的唯一ID
     * 
     * @return 返回账号ID
     */
    public String getLoginUin()
    {
        return NdCommplatform.getInstance().getLoginUin();
    }

    /**
     * 获取当前会话ID
     * 
     * @return 返回会话ID
     */
    public String getSessionId()
    {
        return NdCommplatform.getInstance().getSessionId();
    }

    /**
     * 初始化91激励墙。
     * 
     * @param ctx 上下文
     * @param setting 91激励墙设置
     */
    public void initialize(Context ctx, NdIncentiveWallSetting setting)
    {
        // 初始化公共平台
        NdAppInfo appinfo = new NdAppInfo();
        // The platform is initialised first, with the app id and key from setting, because the
        // login check and token read below go through NdCommplatform.
        appinfo.setCtx(ctx);
        appinfo.setAppId(setting.getAppId());
        appinfo.setAppKey(setting.getAppKey());
        NdCommplatform.getInstance().initial(0, appinfo);

        // 初始化激励墙
        NdIncentive incentive = NdIncentive.getInstance();
        incentive.init(ctx);
        // If logged in, the platform token goes to the incentive module. If not, SessionStore gets
        // the app id and key, and its session key and id are reset to null so no earlier session
        // values stay in it.
        if(isLogined())
        {
            NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
        }
        else
        {
            SessionStore.getInstance().setAppId(setting.getAppId());
            SessionStore.getInstance().setAppKey(setting.getAppKey());
            SessionStore.getInstance().setSessionKey(null);
            SessionStore.getInstance().setSessionId(null);
        }
        
        // The switch query starts at once with a null listener, so no one is told the result. If a
        // state is already cached, this call does nothing.
        query91ScoreAvailable(ctx, null);
    }

    /**
     * 自动登录
     * 
     * @param ctx 上下文
     */
    public void isAutoLogin(Context ctx)
    {
        NdCommplatform.getInstance().isAutoLogin(ctx);
    }

    /**
     * 是否处于登录状态。
     * 
     * @return 如果处于登录状态，返回true；否则返回false。
     */
    public boolean isLogined()
    {
        return NdCommplatform.getInstance().isLogined();
    }

    /**
     * 版本更新。
     * 
     * @param ctx 上下文
     * @param listener 回调接口
     */
    public void ndAppVersionUpdate(Context ctx, final NdCallbackListener<Integer> listener)
    {
        NdCommplatform.getInstance().ndAppVersionUpdate(ctx, listener);
    }

    /**
     * 登录。
     * 
     * @param ctx 上下文
     * @param listener 回调接口
     */
    public void ndLogin(Context ctx, NdMiscCallbackListener.OnLoginProcessListener listener)
    {
        NdCommplatform.getInstance().ndLogin(ctx, listener);
    }

    /**
     * 登出。
     * 
     * @param prompt 登出标志
     * @param ctx Activity或者ApplicationContext的上下文信息
     */
    public void ndLogout(int prompt, Context ctx)
    {
        NdCommplatform.getInstance().ndLogout(prompt, ctx);
        // The statically held login session is dropped after the platform logout, for every prompt
        // value.
        SessionHolder.loginSession = null;
    }

    /**
     * 查询是否开启91积分功能
     * 
     * @param context 上下文
     * @param listener 结果回调
     */
    public void query91ScoreAvailable(Context context,
        final com.nd.incentive.NdCallbackListener<Boolean> listener)
    {
        // The cached answer is used as soon as the state is no longer -1. In that case the
        // listener is called at once, before this method returns, with code 0.
        if (query91ScoreState != -1)
        {
            // Example: a stored state of 1 gives true and a state of 0 gives false.
            Boolean available = query91ScoreState != 0;
            // With a null listener, as initialize passes, the cached branch has nothing to notify.
            if (listener != null)
            {
                listener.callback(0, available);
            }
        }
        else
        {
            if (NdCommplatform.getInstance().isLogined())
            {
                NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
            }
            // The answer comes back through ScoreSwitchCallback, which is given this wall and the
            // caller's listener. This method never writes query91ScoreState itself.
            NdIncentive.getInstance().query91ScoreSwitch(context, new ScoreSwitchCallback(this, listener));
        }
    }

    /**
     * 91积分信息查询
     * 
     * @param uin 用户ID
     * @param ctx 上下文
     * @param listener 结果回调
     */
    public void query91ScoreInfo(String uin, Context ctx,
        com.nd.incentive.NdCallbackListener<NdPointInfo> listener)
    {
        // The token is copied only when logged in, as in add91Score, before the uin query is
        // handed to NdIncentive unchanged.
        if (NdCommplatform.getInstance().isLogined())
        {
            NdIncentive.getInstance().setToken(NdCommplatform.getInstance().getToken());
        }
        NdIncentive.getInstance().query91ScoreInfo(uin, ctx, listener);
    }

    /**
     * 设置添加91积分提示
     * 
     * @param switchValue 提示的开关<br/>
     * @see NdIncentiveWall#ADD_91SCORE_TIP_SWITCH_ALL_OFF<br/>
     * @see NdIncentiveWall#ADD_91SCORE_TIP_SWITCH_SUCCESS_ON_ONLY<br/>
     * @see NdIncentiveWall#ADD_91SCORE_TIP_SWITCH_ALL_ON<br/>
     */
    public void setAdd91ScoreTip(int switchValue)
    {
        // Masking keeps only the two low bits. Example: 7 becomes 3 (all on), 5 becomes 1 (success
        // only), and 4 becomes 0 (all off).
        switchValue &= ADD_91SCORE_TIP_SWITCH_ALL_ON;
        add91ScoreTipSwitch = switchValue;
    }
}
