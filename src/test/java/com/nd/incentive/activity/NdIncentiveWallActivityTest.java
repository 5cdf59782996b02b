/*
 * Robolectric tests of the wall screen, opened the way a game opens it, with
 * NdIncentiveWall.enterIncentiveWall on a plain host activity, against the local server that
 * TestServer starts. Each test begins logged out with no token. Tests log in with ndLogin, add
 * points with add91Score, and read the server's total with query91ScoreInfo. They wait for
 * asynchronous loads with the shared await of NdMallActivityTest, which runs the main looper
 * between checks.
 */
package com.nd.incentive.activity;

import static com.nd.incentive.activity.NdMallActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.PointInfoCallback;
import com.nd.commplatform.incentivewall.impl.RuleListCallback;
import com.nd.commplatform.incentivewall.impl.TestServer;
import com.nd.commplatform.incentivewall.impl.TestServer.Result;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdPointInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The wall screen as NdIncentiveWall.enterIncentiveWall opens it. */
@RunWith(RobolectricTestRunner.class)
public class NdIncentiveWallActivityTest {

    private Context context;
    private Activity host;
    private NdIncentiveWall wall;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // initializeWall logs out, clears the token and resets the score-switch query state, so no
        // test inherits a login from an earlier one.
        wall = TestServer.initializeWall(context);
        host = Robolectric.setupActivity(Activity.class);
        // Clearing earlier toasts means getTextOfLatestToast only reports toasts shown by this
        // test.
        ShadowToast.reset();
    }

    /**
     * enterIncentiveWall only records a started intent on the host, because Robolectric does not
     * launch it. The test takes that intent and builds the screen from it, running it through
     * create, start and resume.
     */
    private NdIncentiveWallActivity open() {
        wall.enterIncentiveWall(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(NdIncentiveWallActivity.class, intent).setup().get();
    }

    /**
     * Asks the server for the account's total through the same query the screen uses, so
     * assertions compare against whatever the server holds rather than a fixed number.
     * Result.await fails after 10 s without an answer.
     */
    private int serverTotal() throws Exception {
        Result<NdPointInfo> points = new Result<NdPointInfo>();
        wall.query91ScoreInfo(NdCommplatform.ACCOUNT_UIN, context, points);
        return points.await().data.getTotalPoint();
    }

    /**
     * Renders one row through the adapter with no recycled view and joins the rule note with
     * whether the state view is visible. For example, row 1 gives "Win a battle\nWin a battle in
     * the arena|false".
     */
    private static String ruleText(ListView rules, int index) {
        View item = rules.getAdapter().getView(index, null, rules);
        return ((TextView) item.findViewById(IdIds.rulenote)).getText() + "|"
                + (item.findViewById(IdIds.state).getVisibility() == View.VISIBLE);
    }

    @Test
    public void opensWithTheUserThePointsAndTheRules() throws Exception {
        // Logging in first makes add91Score act for the logged-in account. The login result code
        // is ignored.
        wall.ndLogin(context, code -> { });
        Result<NdAward91IncentiveResult> award = new Result<NdAward91IncentiveResult>();
        wall.add91Score(2, NdCommplatform.ACCOUNT_UIN, "won", context, award);
        award.await();
        int total = serverTotal();
        NdIncentiveWallActivity screen = open();
        ListView rules = screen.findViewById(IdIds.content);
        TextView points = screen.findViewById(IdIds.balance);
        // Rules and points load separately and asynchronously, so the test waits until both are
        // present: three rules and a non-empty balance.
        await(() -> rules.getAdapter().getCount() == 3 && points.getText().length() > 0);
        assertEquals(String.valueOf(total), points.getText().toString());
        assertEquals(NdCommplatform.ACCOUNT_NICKNAME, ((TextView) screen.findViewById(IdIds.nickname)).getText());
        // The view with id logout works as the login button. It is hidden here because a user is
        // logged in.
        assertEquals(View.GONE, screen.findViewById(IdIds.logout).getVisibility());
        assertNotNull(((ImageView) screen.findViewById(IdIds.head)).getDrawable());
        assertEquals("Win a battle\nWin a battle in the arena|false", ruleText(rules, 1));
        // Only the text of row 0 is checked. Its state flag after the bar is left open.
        assertTrue(ruleText(rules, 0).startsWith("Daily login\nLog in to the game once a day|"));
    }

    @Test
    public void theLoginButtonLogsInAndRefreshesTheScreen() throws Exception {
        // setUp left the user logged out, so the login button shows and the user block is hidden.
        NdIncentiveWallActivity screen = open();
        View login = screen.findViewById(IdIds.logout);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(View.GONE, screen.findViewById(IdIds.userLayout).getVisibility());
        // The views are checked straight after the click, without waiting, so the swap of login
        // button and user block happens within the click itself.
        login.performClick();
        assertEquals(View.GONE, login.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(IdIds.userLayout).getVisibility());
        TextView points = screen.findViewById(IdIds.balance);
        await(() -> points.getText().length() > 0);
        assertEquals(String.valueOf(serverTotal()), points.getText().toString());
    }

    @Test
    public void reloadShowsANewAwardAndTheMallAndCloseButtonsWork() throws Exception {
        wall.ndLogin(context, code -> { });
        NdIncentiveWallActivity screen = open();
        TextView points = screen.findViewById(IdIds.balance);
        await(() -> points.getText().length() > 0);
        Result<NdAward91IncentiveResult> award = new Result<NdAward91IncentiveResult>();
        wall.add91Score(3, NdCommplatform.ACCOUNT_UIN, "paid", context, award);
        award.await();
        // The total is read after the 3-point award, so it includes that award. The title button
        // reload must then show exactly this value.
        String after = String.valueOf(serverTotal());
        screen.findViewById(IdIds.incentiveTitleBtn).performClick();
        await(() -> after.equals(points.getText().toString()));

        // The mall button starts NdMallActivity from the wall screen, and the back view finishes
        // the screen.
        screen.findViewById(IdIds.incentiveMall).performClick();
        assertEquals(NdMallActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(IdIds.back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedRulesShowTheServersTextOrTheDefaultAndFailedPointsHide() throws Exception {
        // The callbacks are invoked directly with failure codes instead of making the server fail.
        // A server text set with setResult is toasted as it is, and without one the default
        // message is toasted.
        NdIncentiveWallActivity screen = open();
        RuleListCallback withText = new RuleListCallback(screen);
        withText.setResult("rules are resting");
        withText.callback(5, null);
        assertEquals("rules are resting", ShadowToast.getTextOfLatestToast());
        new RuleListCallback(screen).callback(-1, null);
        assertEquals("The rules could not be loaded", ShadowToast.getTextOfLatestToast());

        // A failed points load hides the balance rather than showing an empty value.
        new PointInfoCallback(screen).callback(5, null);
        assertEquals(View.GONE, screen.findViewById(IdIds.balance).getVisibility());
    }
}
