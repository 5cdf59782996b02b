/*
 * Robolectric tests that call each incentive request class directly against the local
 * IncentiveServer and check the parsed entities, plus file transfers through HttpTransfer. setUp
 * starts the server or reuses the running one, resets the app id and key through TestServer.start,
 * and clears the login token. A test that needs a token sets it and clears it itself. Request
 * answers come back through TestServer.Result, whose await idles the main looper until a code
 * arrives. Transfer waits for HttpTransfer callbacks by plain polling instead. Tests award to
 * distinct user ids.
 */
package com.nd.commplatform.incentivewall.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.nd.commplatform.incentivewall.impl.TestServer.Result;
import com.nd.incentive.entity.NdAward91IncentiveResult;
import com.nd.incentive.entity.NdAward91PointLogInfo;
import com.nd.incentive.entity.NdGoodsInfo;
import com.nd.incentive.entity.NdGoodsInfoBase;
import com.nd.incentive.entity.NdGoodsStatisticsInfo;
import com.nd.incentive.entity.NdIncentiveRule;
import com.nd.incentive.entity.NdIntegralEarnQueue;
import com.nd.incentive.entity.NdOrdersInfo;
import com.nd.incentive.entity.NdPageList;
import com.nd.incentive.entity.NdPagination;
import com.nd.incentive.entity.NdRuleInfo;
import com.nd.incentive.entity.NdRuleUseStatus;
import com.nd.incentive.entity.NdVoucherIncentiveInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each public request call against the incentive server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IncentiveRequestsTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Each test starts without a token; the rule-list test sets one and puts null back in its
        // finally.
        SessionStore.getInstance().setToken(null);
        context = RuntimeEnvironment.getApplication();
    }

    private static NdPagination page(int index, int size) {
        NdPagination pagination = new NdPagination();
        pagination.setPageIndex(index);
        pagination.setPageSize(size);
        return pagination;
    }

    /**
     * Awards through IncentiveAwardRequest directly, passing 0 as the fourth argument, and
     * requires a zero result code before returning the data.
     */
    private NdAward91IncentiveResult award(int ruleId, String uin) throws Exception {
        Result<NdAward91IncentiveResult> result = new Result<NdAward91IncentiveResult>();
        new IncentiveAwardRequest().requestAward(ruleId, uin, 0, "played", context, result);
        assertEquals(0, result.await().code);
        return result.data;
    }

    @Test
    public void awardsAddTheRulePointsToTheUsersTotalUntilThePeriodIsUsedUp() throws Exception {
        // Rule 1 gives 5 and rule 2 gives 10, so the totals go 5, then 15. A second rule 1 award
        // in the same period adds nothing and leaves 15.
        NdAward91IncentiveResult first = award(1, "award-user");
        assertEquals(1, first.isDone);
        assertEquals(5, first.added);
        assertEquals(5, first.total);
        assertNotNull(first.note);
        assertEquals(15, award(2, "award-user").total);
        NdAward91IncentiveResult again = award(1, "award-user");
        assertEquals(0, again.isDone);
        assertEquals(15, again.total);
        // After successful awards the session holder is in a positive state and SessionStore has a
        // session id.
        assertTrue(SessionHolder.state > 0);
        assertNotNull(SessionStore.getInstance().getSessionId());
    }

    @Test
    public void availabilityComesFromTheServer() throws Exception {
        Result<Boolean> result = new Result<Boolean>();
        new AvailabilityRequest().requestAvailability(context, result);
        assertEquals(Boolean.TRUE, result.await().data);
    }

    @Test
    public void awardLogAndEarnQueueArePagedWithTheWholeCount() throws Exception {
        award(2, "log-user");
        award(2, "log-user");
        award(1, "log-user");
        Result<NdPageList<NdAward91PointLogInfo>> log = new Result<NdPageList<NdAward91PointLogInfo>>();
        // Page 2 of size 2 over the three log entries holds a single entry, worth 5 points, while
        // the total count stays 3.
        new AwardPointLogRequest().requestAwardPointLog("log-user", page(2, 2), context, log);
        assertEquals(3, log.await().data.getTotalCount());
        assertEquals(1, log.data.getList().size());
        assertEquals(5, log.data.getList().get(0).getPoint());
        assertEquals(100010, log.data.getList().get(0).getAppId());

        Result<NdIntegralEarnQueue> earn = new Result<NdIntegralEarnQueue>();
        new IntegralEarnRequest().requestEarnQueue("log-user", "2000-01-01 00:00:00", "2099-01-01 00:00:00",
                page(1, 2), context, earn);
        // The wide time range sums all three awards, 10 + 10 + 5 = 25, and reports a count of 3,
        // though page 1 of size 2 lists only two.
        assertEquals(25, earn.await().data.getTotalGet());
        assertEquals(3, earn.data.getTotalCount());
        assertEquals(2, earn.data.getList().size());
        assertEquals("Win a battle", earn.data.getList().get(0).getRuleName());

        Result<NdIntegralEarnQueue> past = new Result<NdIntegralEarnQueue>();
        // A range that ends before the awards were made gives a zero sum and an empty list.
        new IntegralEarnRequest().requestEarnQueue("log-user", "2000-01-01 00:00:00", "2001-01-01 00:00:00",
                page(1, 2), context, past);
        assertEquals(0, past.await().data.getTotalGet());
        assertTrue(past.data.getList().isEmpty());
    }

    @Test
    public void vouchersOfATypeAndOnlyUnusedOnesWhenAsked() throws Exception {
        Result<NdPageList<NdVoucherIncentiveInfo>> unused = new Result<NdPageList<NdVoucherIncentiveInfo>>();
        // With true, only unused vouchers of type 1 are returned: one, "V-1". With false, both
        // vouchers of that type are counted.
        new VoucherIncentiveRequest().requestVoucherIncentives("20001", 1, true, page(1, 10), context, unused);
        assertEquals(1, unused.await().data.getTotalCount());
        assertEquals("V-1", unused.data.getList().get(0).code);
        Result<NdPageList<NdVoucherIncentiveInfo>> all = new Result<NdPageList<NdVoucherIncentiveInfo>>();
        new VoucherIncentiveRequest().requestVoucherIncentives("20001", 1, false, page(1, 10), context, all);
        assertEquals(2, all.await().data.getTotalCount());
    }

    @Test
    public void oneRuleAndTheAppsRulesCarryTheirPoints() throws Exception {
        Result<NdRuleInfo> info = new Result<NdRuleInfo>();
        // Rule 2's points come back as the string "10", with a circle count of 3.
        new RuleInfoRequest().requestRuleInfo(2, info);
        assertEquals("Win a battle", info.await().data.getRuleName());
        assertEquals("10", info.data.getPoints());
        assertEquals(3, info.data.getCircleCount());

        Result<NdPageList<NdRuleInfo>> rules = new Result<NdPageList<NdRuleInfo>>();
        new RuleListRequest().requestRules("100010", context, rules);
        // App 100010 has four rules; the first is rule 1, worth "5".
        assertEquals(4, rules.await().data.getTotalCount());
        assertEquals("5", rules.data.getList().get(0).getPoints());
        assertEquals(1, rules.data.getList().get(0).getRuleId());

        Result<NdPageList<NdRuleInfo>> page = new Result<NdPageList<NdRuleInfo>>();
        new RulePageRequest().requestRulePage("100010", context, page);
        // The paged rule request gives the same rules; its third entry is worth "50".
        assertEquals("50", page.await().data.getList().get(2).getPoints());

        Result<NdPageList<NdRuleInfo>> otherApp = new Result<NdPageList<NdRuleInfo>>();
        // An app id the server does not know gives an empty page, not an error.
        new RulePageRequest().requestRulePage("999", context, otherApp);
        assertEquals(0, otherApp.await().data.getTotalCount());
    }

    @Test
    public void ruleListHasTheRulesWithNotesCompleteOnceAwarded() throws Exception {
        // The rule list is requested with this token in SessionStore; finally clears it so later
        // tests start without one.
        SessionStore.getInstance().setToken("list-user.token");
        try {
            award(1, "list-user");
            Result<List<NdIncentiveRule>> rules = new Result<List<NdIncentiveRule>>();
            new IncentiveRuleListRequest().requestRuleList(context, rules);
            List<NdIncentiveRule> list = rules.await().data;
            // Three rules come back, and only the first, which was awarded just above, is
            // complete. Notes come with the list.
            assertEquals(3, list.size());
            assertTrue(list.get(0).isComplete());
            assertFalse(list.get(1).isComplete());
            assertEquals("Win a battle in the arena", list.get(1).getRuleNote());
        } finally {
            SessionStore.getInstance().setToken(null);
        }
    }

    @Test
    public void ruleUseStatusCountsAwardsAndParsesTheTimes() throws Exception {
        // After two rule 2 awards, the total and circle counts are both 2 and the next award is
        // worth 10. The circle time parses to an earlier moment than the last award time.
        award(2, "status-user");
        award(2, "status-user");
        Result<NdRuleUseStatus> status = new Result<NdRuleUseStatus>();
        new RuleUseStatusRequest().requestRuleUseStatus(2, "status-user", context, status);
        NdRuleUseStatus data = status.await().data;
        assertEquals(2, data.getTotalCount());
        assertEquals(2, data.getCircleCount());
        assertEquals(1, data.getPersistCount());
        assertEquals(10, data.getNextPoints());
        assertNotNull(data.getLastTime());
        assertTrue(data.getCircleTime().before(data.getLastTime()));
    }

    @Test
    public void goodsByCategoryAUsersGoodsAndOneGift() throws Exception {
        Result<NdPageList<NdGoodsInfoBase>> goods = new Result<NdPageList<NdGoodsInfoBase>>();
        // The arguments are 1, app "100010", 20001 and the paging. Two goods match, and the first,
        // "Gold pack", needs 10 points.
        new AppGoodsListRequest().requestGoodsList(1, "100010", 20001, page(1, 10), context, goods);
        assertEquals(2, goods.await().data.getTotalCount());
        assertEquals("Gold pack", goods.data.getList().get(0).getGoodsName());
        assertEquals(10, goods.data.getList().get(0).getPointNumberNeed());

        Result<NdPageList<NdGoodsInfoBase>> mine = new Result<NdPageList<NdGoodsInfoBase>>();
        // With a page size of 1 the total count still reports both goods.
        new UserGoodsRequest().requestUserGoods("20001", page(1, 1), context, mine);
        assertEquals(2, mine.await().data.getTotalCount());
        assertEquals("G100", mine.data.getList().get(0).getGoodsId());

        Result<NdGoodsInfo> gift = new Result<NdGoodsInfo>();
        // Looking up goods G100 with order O-1 returns its exchange number, an exchanged flag of 1
        // and two server names.
        new GoodsInfoRequest().requestGoodsInfo("G100", "20001", "O-1", context, gift);
        assertEquals("EX-100-1", gift.await().data.getExchangeNo());
        assertEquals(1, gift.data.getHasExchanged());
        assertEquals(2, gift.data.getGameAppServerNames().size());
    }

    @Test
    public void goodsCountsPerAppAndOrdersInATimeRange() throws Exception {
        Result<NdPageList<NdGoodsStatisticsInfo>> stats = new Result<NdPageList<NdGoodsStatisticsInfo>>();
        // 0 and an empty string as filters give two statistics entries; the first has 2 goods, the
        // newest of them "Hero skin".
        new GoodsStatisticsRequest().requestGoodsStatistics(0, "", page(1, 10), context, stats);
        assertEquals(2, stats.await().data.getTotalCount());
        assertEquals(2, stats.data.getList().get(0).getGoodsAmount());
        assertEquals("Hero skin", stats.data.getList().get(0).getNewestGoodsName());

        Result<NdPageList<NdOrdersInfo>> orders = new Result<NdPageList<NdOrdersInfo>>();
        // Only one order, O-2, falls inside the given one-month range.
        new OrdersRequest().requestOrders(0, "20001", "2026-12-01 00:00:00", "2026-12-31 23:59:59", page(1, 10),
                context, orders);
        assertEquals(1, orders.await().data.getTotalCount());
        assertEquals("O-2", orders.data.getList().get(0).getOrderNo());
        assertEquals("Phone card", orders.data.getList().get(0).getGoodsName());
    }

    /** Keeps what HttpTransfer reports for one request. */
    static class Transfer implements RequestCallback, ResponseHandler {
        /**
         * Stays 0 unless onError reports a code, e.g. 404 for a missing file.
         */
        volatile int error;
        volatile boolean done;

        @Override
        public void onError(int requestId, int errorCode, Throwable e) {
            error = errorCode;
            done = true;
        }

        @Override
        public void onComplete(int requestId) {
            done = true;
        }

        /**
         * Response bodies are ignored; only completion and error codes matter here.
         */
        @Override
        public void handleResponse(int requestId, int responseCode, byte[] data) {
        }

        Transfer await() throws InterruptedException {
            // Waits up to 2000 rounds of 5 ms, about 10 s, before the assert fails.
            for (int i = 0; i < 2000 && !done; i++) {
                Thread.sleep(5);
            }
            assertTrue("transfer finished", done);
            return this;
        }
    }

    @Test
    public void filesArePutFetchedDeletedAndThenMissing() throws Exception {
        // start returns the base URL, and the file path is appended to it.
        String url = TestServer.start() + "files/notes.txt";
        byte[] text = "hello wall".getBytes(StandardCharsets.UTF_8);
        HttpTransfer transfer = HttpTransfer.getInstance();
        Transfer put = new Transfer();
        // The same Transfer is passed as both the response handler and the request callback.
        transfer.netPutData(context, url, null, text, put, put);
        assertEquals(0, put.await().error);

        File local = new File(context.getCacheDir(), "notes.txt");
        Transfer get = new Transfer();
        transfer.netPostGetFile(context, url, null, null, local.getPath(), get);
        assertEquals(0, get.await().error);
        assertArrayEquals(text, Files.readAllBytes(local.toPath()));

        Transfer delete = new Transfer();
        transfer.netDeleteData(context, url, null, null, delete, delete);
        assertEquals(0, delete.await().error);

        Transfer missing = new Transfer();
        transfer.netPostGetFile(context, url, null, null, local.getPath(), missing);
        // After the delete, fetching the same URL fails with 404, and the copy downloaded earlier
        // no longer exists locally.
        assertEquals(404, missing.await().error);
        assertFalse(local.exists());
    }

    @Test
    public void aServerErrorGivesNullDataAndTheServersTextAndADestroyedListenerHearsNothing() throws Exception {
        Result<NdGoodsInfo> gift = new Result<NdGoodsInfo>();
        // An unknown goods id makes the server answer with a non-zero code; data is null and
        // getResult carries the server's message.
        new GoodsInfoRequest().requestGoodsInfo("NOPE", "20001", null, context, gift);
        assertTrue(gift.await().code != 0);
        assertNull(gift.data);
        assertEquals("unknown gift NOPE", gift.getResult());

        Result<Boolean> destroyed = new Result<Boolean>();
        new AvailabilityRequest().requestAvailability(context, destroyed);
        // A destroyed listener gets no callback. Once a later request has been answered, its code
        // is still the starting Integer.MIN_VALUE.
        destroyed.destroy();
        Result<Boolean> after = new Result<Boolean>();
        new AvailabilityRequest().requestAvailability(context, after);
        after.await();
        assertEquals(Integer.MIN_VALUE, destroyed.code);
    }

    @Test
    public void aServerThatIsNotListeningGivesTheIoErrorCode() throws Exception {
        // With nothing listening, the request fails with code -1 and null data; the finally starts
        // the server again for the later tests.
        TestServer.stop();
        try {
            Result<Boolean> result = new Result<Boolean>();
            new AvailabilityRequest().requestAvailability(context, result);
            assertEquals(-1, result.await().code);
            assertNull(result.data);
        } finally {
            TestServer.start();
        }
    }
}
