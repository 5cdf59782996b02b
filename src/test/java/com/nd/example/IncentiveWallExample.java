/*
 * Runs the incentive wall end to end as a game would, printing each step. It starts an
 * IncentiveServer on port 0 and points the nd.incentive.server property at it, then initializes
 * the wall, logs in, queries availability, awards rules 1 and 2 and reads the total back. It then
 * opens the wall screen and, from it, the mall screen, printing their rules, tabs and first page
 * URL. Asynchronous answers reach printing listeners that store their data in a shared one-slot
 * array, and runUntil idles the main looper until that slot or a view condition is filled.
 */
package com.nd.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.NdIncentiveWallSetting;
import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.incentive.NdCallbackListener;
import com.nd.incentive.activity.NdIncentiveWallActivity;
import com.nd.incentive.activity.NdMallActivity;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

import incentiveserver.IncentiveServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * The incentive wall as a game uses it, run under Robolectric with the server stand-in:
 * mvn -q test -Dtest=IncentiveWallExample
 */
@RunWith(RobolectricTestRunner.class)
public class IncentiveWallExample {

    /**
     * A one-slot mailbox: printing clears it, and the callback stores the data, or "" for null, so
     * runUntil can tell that an answer arrived.
     */
    private static final Object[] answer = new Object[1];

    private static <T> NdCallbackListener<T> printing(final String what) {
        answer[0] = null;
        return new NdCallbackListener<T>() {
            @Override
            public void callback(int code, T data) {
                // getResult is the listener's message text; it is appended only when it is
                // non-empty.
                System.out.println(what + ": code " + code + (getResult() == null || getResult().isEmpty() ? "" : ", " + getResult()));
                answer[0] = data == null ? "" : data;
            }
        };
    }

    private static void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up quietly after 1000 rounds of 10 ms, about 10 s, and lets the run go on with
        // whatever has arrived.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        IncentiveServer server = new IncentiveServer(0);
        System.setProperty("nd.incentive.server", server.baseUrl());
        System.out.println("server stand-in at " + server.baseUrl());
        Activity game = Robolectric.setupActivity(Activity.class);
        NdIncentiveWall wall = NdIncentiveWall.getInstance();

        NdIncentiveWallSetting setting = new NdIncentiveWallSetting();
        setting.setAppId("100010");
        setting.setAppKey("example-key");
        wall.initialize(game, setting);
        wall.ndLogin(game, code -> System.out.println("logged in as " + wall.getLoginNickName() + " (" + wall.getLoginUin() + ")"));

        // printing clears the slot before the call, so the wait below sees only this answer.
        wall.query91ScoreAvailable(game, printing("points available"));
        runUntil(() -> answer[0] != null);
        System.out.println("  -> " + answer[0]);

        for (int rule = 1; rule <= 2; rule++) {
            wall.add91Score(rule, wall.getLoginUin(), "example", game, printing("award for rule " + rule));
            runUntil(() -> answer[0] != null);
            NdAward91IncentiveResult award = (NdAward91IncentiveResult) answer[0];
            System.out.println("  -> added " + award.added + ", total " + award.total + ": " + award.note);
        }

        wall.query91ScoreInfo(wall.getLoginUin(), game, printing("points read back"));
        runUntil(() -> answer[0] != null);
        System.out.println("  -> " + ((NdPointInfo) answer[0]).getTotalPoint());

        wall.enterIncentiveWall(game);
        // enterIncentiveWall only records a started intent; Robolectric does not launch it, so the
        // screen is built from that intent by hand.
        Intent intent = shadowOf(game).getNextStartedActivity();
        NdIncentiveWallActivity screen = Robolectric.buildActivity(NdIncentiveWallActivity.class, intent).setup().get();
        ListView rules = screen.findViewById(IdIds.content);
        // The rule list fills asynchronously, so the run waits until the adapter has items.
        runUntil(() -> rules.getAdapter().getCount() > 0);
        System.out.println("wall screen: " + ((TextView) screen.findViewById(IdIds.nickname)).getText() + ", points "
                + ((TextView) screen.findViewById(IdIds.balance)).getText());
        for (int i = 0; i < rules.getAdapter().getCount(); i++) {
            // Items are built by calling the adapter directly; a visible state view marks a
            // completed rule.
            android.view.View item = rules.getAdapter().getView(i, null, rules);
            System.out.println("  rule: " + ((TextView) item.findViewById(IdIds.rulenote)).getText().toString().replace('\n', ' ')
                    + (item.findViewById(IdIds.state).getVisibility() == android.view.View.VISIBLE ? " [complete]" : ""));
        }

        // The mall button's click also only records an intent, and the mall activity is built from
        // it the same way.
        screen.findViewById(IdIds.incentiveMall).performClick();
        NdMallActivity mall = Robolectric.buildActivity(NdMallActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        ViewGroup tabs = mall.findViewById(IdIds.incentiveRgLayout);
        // Tabs are added once the mall's data has arrived.
        runUntil(() -> tabs.getChildCount() > 0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            System.out.println("mall tab: " + ((TextView) tabs.getChildAt(i).findViewById(IdIds.incentiveTitleBtnTv)).getText());
        }
        ViewGroup pages = mall.findViewById(IdIds.incentiveVfLayout);
        // The first page's WebView is read through its shadow to get the last URL it loaded.
        ShadowWebView page = shadowOf((android.webkit.WebView) pages.getChildAt(0).findViewById(IdIds.incentiveWvWebview));
        System.out.println("mall page: " + page.getLastLoadedUrl());
        server.stop();
    }
}
