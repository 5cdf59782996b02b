/*
 * Robolectric tests of the NdIncentiveWall singleton as a game calls it, against the local
 * IncentiveServer started by TestServer. Each test begins from initializeWall. It logs out, clears
 * the token, resets the score-availability state to -1 and initializes the wall again with fixed
 * app credentials. setUp then turns all award tips on and clears recorded toasts. Answers arrive
 * through TestServer.Result listeners, whose await idles the main looper until a code is set.
 * Toast text and views are read back through ShadowToast.
 */
package com.nd.commplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.widget.TextView;

import com.nd.commplatform.incentivewall.impl.AwardResultListener;
import com.nd.commplatform.incentivewall.impl.AwardPointLogRequest;
import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.SessionStore;
import com.nd.commplatform.incentivewall.impl.TestServer;
import com.nd.commplatform.incentivewall.impl.TestServer.Result;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdAward91PointLogInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.incentive.entity.NdPointInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** NdIncentiveWall's public calls as a game makes them. */
@RunWith(RobolectricTestRunner.class)
public class NdIncentiveWallTest {

    private Context context;
    private NdIncentiveWall wall;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        wall = TestServer.initializeWall(context);
        // All tips are on, so both success and failure toasts show unless a test switches them.
        wall.setAdd91ScoreTip(NdIncentiveWall.ADD_91SCORE_TIP_SWITCH_ALL_ON);
        ShadowToast.reset();
    }

    /**
     * Awards a rule to a user and waits for the answer; the data is null when the server rejects
     * the rule, as rule 99 shows.
     */
    private NdAward91IncentiveResult add(int ruleId, String uin) throws Exception {
        Result<NdAward91IncentiveResult> result = new Result<NdAward91IncentiveResult>();
        wall.add91Score(ruleId, uin, "played", context, result);
        result.await();
        return result.data;
    }

    @Test
    public void initializeKeepsTheAppCredentialsAndTheScoreSwitch() throws Exception {
        assertEquals("100010", SessionStore.getInstance().getAppId());
        assertEquals("wall-key", SessionStore.getInstance().getAppKey());
        // initialize starts its own availability query. The loop polls up to 2000 rounds of 5 ms
        // until the field leaves -1, so the query below is answered from the kept state.
        for (int i = 0; i < 2000 && (Integer) ReflectionHelpers.getField(wall, "query91ScoreState") == -1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        Result<Boolean> available = new Result<Boolean>();
        wall.query91ScoreAvailable(context, available);
        // A kept state answers at once, so the code is already set without await.
        assertEquals(0, available.code);
        assertEquals(Boolean.TRUE, available.data);
    }

    @Test
    public void scoreAvailabilityAsksTheServerOnceThenAnswersFromTheKeptState() throws Exception {
        // At -1 the call goes to the server, so right after it the listener still holds its
        // starting code of Integer.MIN_VALUE.
        NdIncentiveWall.setQuery91ScoreState(wall, -1);
        Result<Boolean> first = new Result<Boolean>();
        wall.query91ScoreAvailable(context, first);
        assertEquals(Integer.MIN_VALUE, first.code);
        assertEquals(Boolean.TRUE, first.await().data);
        // A kept state of 0 answers false at once, without asking the server.
        NdIncentiveWall.setQuery91ScoreState(wall, 0);
        Result<Boolean> kept = new Result<Boolean>();
        wall.query91ScoreAvailable(context, kept);
        assertEquals(Boolean.FALSE, kept.data);
    }

    @Test
    public void addedPointsReachTheListenerAndShowTheSuccessToast() throws Exception {
        NdAward91IncentiveResult result = add(2, "wall-add");
        assertEquals(1, result.isDone);
        assertEquals(10, result.added);
        // Rule 2 is worth 10 points, and the toast's value view shows "+10 points".
        TextView value = ShadowToast.getLatestToast().getView().findViewById(IdIds.toastValue);
        assertEquals("+10 points", value.getText().toString());
    }

    @Test
    public void failureToastsFollowTheTipSwitch() throws Exception {
        // This first rule 1 award uses up the rule's period, so the later rule 1 awards come back
        // with isDone 0.
        add(1, "wall-tips");
        ShadowToast.reset();
        wall.setAdd91ScoreTip(NdIncentiveWall.ADD_91SCORE_TIP_SWITCH_SUCCESS_ON_ONLY);
        // SUCCESS_ON_ONLY keeps the failure toast from showing.
        assertEquals(0, add(1, "wall-tips").isDone);
        assertEquals(0, ShadowToast.shownToastCount());

        wall.setAdd91ScoreTip(NdIncentiveWall.ADD_91SCORE_TIP_SWITCH_ALL_ON);
        assertEquals(0, add(1, "wall-tips").isDone);
        assertEquals("Daily login: no more awards in this period", ShadowToast.getTextOfLatestToast());

        // An unknown rule gives null data, and the server's message becomes the toast text.
        assertNull(add(99, "wall-tips"));
        assertEquals("unknown rule 99", ShadowToast.getTextOfLatestToast());

        // A negative code with no data toasts the generic failure text with the code in it.
        new AwardResultListener(wall, context, null).callback(-1, null);
        assertEquals("Adding points failed (-1)", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        wall.setAdd91ScoreTip(NdIncentiveWall.ADD_91SCORE_TIP_SWITCH_ALL_OFF);
        add(2, "wall-tips");
        add(99, "wall-tips");
        // Under ALL_OFF neither the rule 2 success nor the rule 99 failure shows a toast.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void operateMustBeGivenAndIsCutToFortyCharacters() throws Exception {
        try {
            // An empty operate string is rejected at the call, before any request is made.
            wall.add91Score(1, "wall-operate", "", context, null);
            fail("empty operate accepted");
        } catch (IllegalArgumentException expected) {
        }
        String operate = "0123456789012345678901234567890123456789EXTRA";
        Result<NdAward91IncentiveResult> result = new Result<NdAward91IncentiveResult>();
        wall.add91Score(1, "wall-operate", operate, context, result);
        result.await();
        NdPagination pagination = new NdPagination();
        pagination.setPageIndex(1);
        pagination.setPageSize(10);
        Result<NdPageList<NdAward91PointLogInfo>> log = new Result<NdPageList<NdAward91PointLogInfo>>();
        new AwardPointLogRequest().requestAwardPointLog("wall-operate", pagination, context, log);
        // The award log keeps only the first 40 of the 45 characters passed as operate.
        assertEquals(operate.substring(0, 40), log.await().data.getList().get(0).getOperate());
    }

    @Test
    public void pointInfoGrowsAfterAnAward() throws Exception {
        Result<NdPointInfo> before = new Result<NdPointInfo>();
        wall.query91ScoreInfo("wall-points", context, before);
        assertEquals(0, before.await().data.getTotalPoint());
        // Rule 3 is worth 50 points, which takes a fresh user's total from 0 to 50.
        add(3, "wall-points");
        Result<NdPointInfo> after = new Result<NdPointInfo>();
        wall.query91ScoreInfo("wall-points", context, after);
        assertEquals(50, after.await().data.getTotalPoint());
    }

    @Test
    public void awardToastShowsThePoints() {
        NdIncentiveWall.showAwardToast(context, 7);
        TextView value = ShadowToast.getLatestToast().getView().findViewById(IdIds.toastValue);
        assertEquals("+7 points", value.getText().toString());
    }

    @Test
    public void accountCallsGoToThePlatformAndLogoutDropsTheLoginSession() throws Exception {
        // The arrays let the anonymous listeners hand values back to the test; ndLogin reports
        // before it returns, so no waiting is needed.
        final int[] finished = {-1};
        wall.ndLogin(context, new NdMiscCallbackListener.OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code) {
                finished[0] = code;
            }
        });
        assertEquals(0, finished[0]);
        assertTrue(wall.isLogined());
        assertEquals(NdCommplatform.ACCOUNT_UIN, wall.getLoginUin());
        assertEquals(NdCommplatform.ACCOUNT_NICKNAME, wall.getLoginNickName());
        assertNotNull(wall.getSessionId());
        final Integer[] update = {null};
        wall.ndAppVersionUpdate(context, new NdCallbackListener<Integer>() {
            @Override
            public void callback(int code, Integer data) {
                update[0] = data;
            }
        });
        assertEquals(Integer.valueOf(NdCommplatform.UPDATE_NONE), update[0]);

        Result<NdPointInfo> points = new Result<NdPointInfo>();
        wall.query91ScoreInfo(wall.getLoginUin(), context, points);
        points.await();

        // Logout drops the login session, and calling isAutoLogin afterwards leaves the wall
        // logged in again.
        wall.ndLogout(0, context);
        assertFalse(wall.isLogined());
        wall.isAutoLogin(context);
        assertTrue(wall.isLogined());
    }
}
