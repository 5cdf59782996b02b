/*
 * Robolectric tests of the mall screen, opened through NdIncentiveWall.enterIncentiveMall, against
 * the local server. setUp waits for a session and deletes the saved tabs file, so each test starts
 * with no cached tabs. The tests cover tab loading and caching, page switching, redirects, the
 * back key, the commands that pages send as URLs, and the failure paths. The await helper here is
 * shared with NdIncentiveWallActivityTest.
 */
package com.nd.incentive.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nd.commplatform.NdIncentiveWall;
import com.nd.commplatform.incentivewall.impl.IdIds;
import com.nd.commplatform.incentivewall.impl.MallTabListener;
import com.nd.commplatform.incentivewall.impl.SessionHolder;
import com.nd.commplatform.incentivewall.impl.SessionStore;
import com.nd.commplatform.incentivewall.impl.TestServer;
import com.nd.incentive.entity.NdTabResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The mall screen as NdIncentiveWall.enterIncentiveMall opens it. */
@RunWith(RobolectricTestRunner.class)
public class NdMallActivityTest {

    private Context context;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TestServer.initializeWall(context);
        // The mall needs a session. initializeWall gets one asynchronously, so the test waits
        // until SessionHolder reports a positive state and a session id exists.
        await(() -> SessionHolder.state > 0 && SessionStore.getInstance().getSessionId() != null);
        // With no saved file, the tab request sends an empty Version, as the first test asserts.
        context.deleteFile("nd_incentive_loadmalltabs.ashx");
        host = Robolectric.setupActivity(Activity.class);
        ShadowToast.reset();
    }

    /**
     * Polls up to 2000 times with a 5 ms sleep, so about 10 s plus looper time. It runs the main
     * looper each round so posted callbacks are delivered. The final assertion fails the test if
     * the condition never holds.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue("condition met within 10 s", condition.getAsBoolean());
    }

    /**
     * Checks that the wall starts the mall screen, then builds that screen from the recorded
     * intent, because Robolectric does not launch it.
     */
    private ActivityController<NdMallActivity> open() {
        NdIncentiveWall.getInstance().enterIncentiveMall(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NdMallActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(NdMallActivity.class, intent).setup();
    }

    private static LinearLayout tabs(Activity mall) {
        return mall.findViewById(IdIds.incentiveRgLayout);
    }

    /**
     * Each child of the flipper is one tab's page, and its WebView is looked up inside that child.
     */
    private static WebView page(Activity mall, int index) {
        ViewFlipper flipper = mall.findViewById(IdIds.incentiveVfLayout);
        return ((ViewGroup) flipper.getChildAt(index)).findViewById(IdIds.incentiveWvWebview);
    }

    /**
     * Tab icons load after the tab texts, so the screen only counts as loaded once both tabs exist
     * and the second tab's icon has a drawable.
     */
    private NdMallActivity openLoaded() throws Exception {
        NdMallActivity mall = open().get();
        await(() -> tabs(mall).getChildCount() == 2
                && ((ImageView) tabs(mall).getChildAt(1).findViewById(IdIds.incentiveTitleBtnIv)).getDrawable() != null);
        return mall;
    }

    @Test
    public void opensWithTheServersTabsAndSavesThemForTheNextOpening() throws Exception {
        // The first opening sends Version "" and writes the tabs file. The second opening builds
        // its two tabs from that file, checked right after setup with no wait. It then sends
        // Version "3", the version saved from the first reply.
        NdMallActivity mall = openLoaded();
        assertEquals("Gifts", ((TextView) tabs(mall).getChildAt(0).findViewById(IdIds.incentiveTitleBtnTv)).getText());
        assertEquals("My orders", ((TextView) tabs(mall).getChildAt(1).findViewById(IdIds.incentiveTitleBtnTv)).getText());
        String url = shadowOf(page(mall, 0)).getLastLoadedUrl();
        // The page URL is the base URL plus the tab's path, with SessionId first, then vMallSDK,
        // FwVersion and FwCode parameters.
        assertTrue(url, url.startsWith(TestServer.start() + "pages/gifts?SessionId="
                + SessionStore.getInstance().getSessionId() + "&vMallSDK="));
        assertTrue(url, url.contains("&FwVersion=") && url.contains("&FwCode="));
        assertTrue(new File(context.getFilesDir(), "nd_incentive_loadmalltabs.ashx").exists());
        assertEquals("", TestServer.server().lastBody(401).getString("Version"));

        NdMallActivity again = open().get();
        assertEquals(2, tabs(again).getChildCount());
        assertEquals("3", TestServer.server().lastBody(401).getString("Version"));
    }

    @Test
    public void aSavedTabWithOneIconShowsThatIcon() throws Exception {
        // Writes a saved tabs file by hand, holding one tab that has only an unselected icon URL
        // pointing at the server's files.
        String tabs = "{\"Tabs\":[{\"TabText\":\"Gifts\",\"TabUnSelImgUrl\":\"" + TestServer.start() + "files/tab_gifts.png\"}]}";
        Files.write(new File(context.getFilesDir(), "nd_incentive_loadmalltabs.ashx").toPath(), tabs.getBytes(StandardCharsets.UTF_8));
        // The server's tabs do not arrive to replace the saved ones.
        SessionStore.getInstance().setSessionId("expired");
        SessionStore.getInstance().setAppId(null);
        NdMallActivity mall = open().get();
        ImageView icon = tabs(mall).getChildAt(0).findViewById(IdIds.incentiveTitleBtnIv);
        // The test passes once the saved tab's icon gets a drawable. Otherwise await fails after
        // about 10 s.
        await(() -> icon.getDrawable() != null);
    }

    @Test
    public void tabsSwitchPagesReloadWhenShownAgainAndTheBackgroundSetsTheMargin() throws Exception {
        NdMallActivity mall = openLoaded();
        ViewFlipper flipper = mall.findViewById(IdIds.incentiveVfLayout);
        // Clicking the second tab both flips the page and marks that tab selected.
        tabs(mall).getChildAt(1).performClick();
        assertEquals(1, flipper.getDisplayedChild());
        assertTrue(tabs(mall).getChildAt(1).isSelected());
        WebView orders = page(mall, 1);
        assertTrue(shadowOf(orders).getLastLoadedUrl().contains("pages/orders"));
        // The bottom margin of 48 is set only after the background loads, so the test waits for
        // it.
        await(() -> ((ViewGroup.MarginLayoutParams) page(mall, 1).getLayoutParams()).bottomMargin == 48);
        // Clicking the tab that is already shown replaces its WebView with a new one, which loads
        // the same orders page again.
        tabs(mall).getChildAt(1).performClick();
        assertNotSame(orders, page(mall, 1));
        assertTrue(shadowOf(page(mall, 1)).getLastLoadedUrl().contains("pages/orders"));
    }

    @Test
    public void aRedirectPageHidesTheTabsAndShowsThatPageAlone() throws Exception {
        NdMallActivity mall = openLoaded();
        // Delivers a tab result directly to the listener. A non-empty RedirectPage hides the tab
        // bar and leaves a single page loading that URL. "S9" is the session id passed with it.
        new MallTabListener(mall).callback(0, new NdTabResult(
                new JSONObject("{\"RedirectPage\":\"http://localhost/pages/moved\",\"Tabs\":[]}"), "S9"));
        assertEquals(View.GONE, tabs(mall).getVisibility());
        ViewFlipper flipper = mall.findViewById(IdIds.incentiveVfLayout);
        assertEquals(1, flipper.getChildCount());
        assertEquals("http://localhost/pages/moved", shadowOf(page(mall, 0)).getLastLoadedUrl());
    }

    /**
     * Sends both the down and the up event of the back key, as a real key press does.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backStepsBackInThePageThenCloses() throws Exception {
        // While the page can go back, back steps back in the page and keeps the screen open. Once
        // it cannot, back finishes the screen.
        NdMallActivity mall = openLoaded();
        WebView web = page(mall, 0);
        shadowOf(web).setCanGoBack(true);
        pressBack(mall);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(mall.isFinishing());
        shadowOf(web).setCanGoBack(false);
        pressBack(mall);
        assertTrue(mall.isFinishing());
    }

    /**
     * Pages send commands as URLs whose Do parameter names the action, and the client consumes
     * each one by returning true. NewWindow and OpenURI start their activities from the
     * application context, so the test reads those intents from the application's shadow. Url
     * values arrive URL-encoded and are decoded before use.
     */
    @Test
    public void pageCommandsStartIntentsCopyAndClose() throws Exception {
        NdMallActivity mall = openLoaded();
        WebView web = page(mall, 0);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank?Do=ClientServiceCall&TelNo=12345"));
        assertEquals("tel://12345", shadowOf(mall).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank?Do=NewWindow&Url=http%3A%2F%2Flocalhost%2Fhelp"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://localhost/help", browser.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web,
                "about:blank?Do=CopyText&Content=EX-1&SuccessInfo=Copied&FailtureInfo=Failed"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EX-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        assertTrue(client.shouldOverrideUrlLoading(web,
                "about:blank?Do=OpenURI&Url=video%3A%2F%2Fclip&Action=android.intent.action.VIEW&Type=video/*"));
        Intent uri = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("video://clip", uri.getDataString());
        assertEquals("video/*", uri.getType());

        // A download is handed to another activity as a view of the file URL; the other arguments
        // are empty here.
        shadowOf(web).getDownloadListener().onDownloadStart("http://localhost/files/app.apk", "", "", "", 10);
        assertEquals("http://localhost/files/app.apk", shadowOf(mall).getNextStartedActivity().getDataString());

        assertTrue(client.shouldOverrideUrlLoading(web, "about:blank?Do=CloseGiftMall"));
        assertTrue(mall.isFinishing());
    }

    @Test
    public void withoutASessionTheMessageShowsAndTheScreenCloses() throws Exception {
        // State 0 means no session. The finally block restores 1, because the static state is
        // shared with the later tests.
        SessionHolder.state = 0;
        try {
            NdMallActivity mall = open().get();
            assertEquals("No session yet: the mall cannot open", ShadowToast.getTextOfLatestToast());
            assertTrue(mall.isFinishing());
        } finally {
            SessionHolder.state = 1;
        }
    }

    @Test
    public void aFailedLoadOrACancelledDialogWithNothingSavedCloses() throws Exception {
        // An expired session id and no app id make the tab request fail. The failure arrives
        // asynchronously, so the test waits for the screen to finish before reading the toast.
        SessionStore.getInstance().setSessionId("expired");
        SessionStore.getInstance().setAppId(null);
        NdMallActivity failed = open().get();
        await(() -> failed.isFinishing());
        assertEquals("The mall could not be loaded", ShadowToast.getTextOfLatestToast());
        // The app id is restored so that the second opening is stopped only by its cancelled
        // dialog. With no saved tabs, cancelling the dialog finishes the screen at once.
        SessionStore.getInstance().setAppId("100010");

        NdMallActivity cancelled = open().get();
        ShadowDialog.getLatestDialog().cancel();
        assertTrue(cancelled.isFinishing());
    }
}
