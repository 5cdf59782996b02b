/*
 * Robolectric tests that launch KingII_KuDong from its package's launch intent, drive the
 * SDKKuDong login and payment calls, and check what reached the shared MGBaseAbstract platform
 * instance. Before each launch, System.out is swapped for an in-memory buffer so tests can assert
 * on printed lines. Afterwards it is restored and the buffer is echoed to the real output. The
 * platform is fetched through getInstance with fixed keys. The closing test shows that a second
 * getInstance call with other keys returns an instance that still holds the first keys.
 */
package com.lanvezo.kudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.lanvezo.KingII2X;
import com.lanvezo.R;
import com.lanvezo.sdk.kudong.SDKKuDong;
import com.vellalin.appserver.MGBaseAbstract;
import com.vellalin.common.PaymentTO;
import com.vellalin.mg.Vellalin;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The game activity as the launcher starts it, and the SDK calls the game's native code makes. */
@RunWith(RobolectricTestRunner.class)
public class KingIIKuDongTest {

    /**
     * Collects everything printed during a test; the autoflushing PrintStream around it makes each
     * println land here at once.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    private ActivityController<KingII_KuDong> controller;

    @Before
    public void startFromLauncher() {
        stdout = System.out;
        // The redirect happens before setup so that lines printed while the activity starts are
        // captured too.
        System.setOut(new PrintStream(printed, true));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanvezo.kudong");
        controller = Robolectric.buildActivity(KingII_KuDong.class, launch).setup();
    }

    @After
    public void restoreOut() {
        System.setOut(stdout);
        // Echoes the captured text so it still shows in the test log.
        stdout.print(printed);
    }

    private MGBaseAbstract platform() {
        // Returns the platform instance the activity set up; as the closing test shows, the keys
        // passed here do not replace those already held.
        return MGBaseAbstract.getInstance(Vellalin.class, controller.get(), "YOUR_APP_ID", "YOUR_APP_KEY");
    }

    @Test
    public void startShowsTheGameScreenAndInitializesThePlatform() {
        KingII_KuDong activity = controller.get();
        assertSame(activity, KingII2X.getInstance_2());
        EditText input = activity.findViewById(R.id.editText1);
        assertNotNull(input);
        assertEquals(activity.getString(R.string.ime_ok_text), input.getImeActionLabel().toString());
        System.out.println("started " + activity.getComponentName().flattenToShortString() + " titled '"
                + activity.getTitle() + "', showing a text field for '" + input.getHint() + "' with IME action '"
                + input.getImeActionLabel() + "'");
        // The activity's startup printing must contain this line; the whole captured text serves
        // as the failure message.
        assertTrue(printed.toString(), printed.toString().contains("code HHHHHHHHHHH =  0"));
    }

    @Test
    public void loginHandsTheUidToTheNativeSideAndReportsTheServer() {
        SDKKuDong.loginKuDongSDK();
        String out = printed.toString();
        assertTrue(out, out.contains("native: login uid=" + MGBaseAbstract.ACCOUNT_MID + " token=(given)"));
        // Login stores the account uid and server id "1" on the platform, and payment later reads
        // them from there.
        assertEquals(MGBaseAbstract.ACCOUNT_MID, platform().cpSidMid);
        assertEquals("1", platform().cpSid);
    }

    @Test
    public void paymentSendsTheSavedLoginAndTheOrder() {
        SDKKuDong.loginKuDongSDK();
        // Payment is made after login because the order carries the saved uid, name and server id.
        SDKKuDong.payKuDongSdk(600, "A-1");
        PaymentTO to = platform().payment;
        assertEquals(MGBaseAbstract.ACCOUNT_MID, to.uid);
        assertEquals(MGBaseAbstract.ACCOUNT_NAME, to.usn);
        assertEquals("YOUR_APP_ID", to.gid);
        assertEquals("1", to.sid);
        assertEquals("A-1", to.eif);
        assertEquals("1", to.fixedmoney);
        // The amount passed in, 600, arrives as the string "600", while fixedmoney is always "1"
        // in this call.
        assertEquals("600", to.paymoney);
    }

    @Test
    public void closingDestroysThePlatformWithTheSameKeys() {
        KingII_KuDong activity = controller.get();
        // This call passes other keys, yet the asserts below still see the original app id and key
        // on the same instance.
        MGBaseAbstract platform = MGBaseAbstract.getInstance(Vellalin.class, activity, "other", "other");
        activity.finish();
        // Only driving the lifecycle through destroy hands the activity to the platform's
        // destroyed field.
        controller.pause().stop().destroy();
        assertSame(activity, platform.destroyed);
        assertEquals("YOUR_APP_ID", platform.appId);
        assertEquals("YOUR_APP_KEY", platform.appKey);
    }
}
