/*
 * Drives LLTapjoyManager's static API with five callbacks, one per kind of result, and checks both
 * what those callbacks hear and what Tapjoy logs. Tapjoy.completeOffer raises the user's balance
 * by its amount, so each test sets the balance it needs on top of the zero the setup leaves.
 * Callbacks are read only after idle() has run what was posted to the main looper.
 */
package com.beldavel.LLTapjoyManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.Singletons;
import com.beldavel.UnityHost;
import com.tapjoy.Tapjoy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLTapjoyManagerTest {
    private final List<String> _heard = new ArrayList<String>();
    private ActivityController<LLActivity> _controller;

    /** Connected, with the offerwall loaded and the user's balance spent down to 0. */
    @Before
    public void launchConnected() throws ReflectiveOperationException {
        _controller = Robolectric.buildActivity(LLActivity.class).setup();
        Singletons.rejoin(LLTapjoyManager.class, _controller.get());
        LLTapjoyManager.LLTapjoyManagerSetContentForPlacementCallbacks(UnityHost.callback("init", _heard::add),
                UnityHost.callback("show", _heard::add), UnityHost.callback("dismiss", _heard::add),
                UnityHost.callback("earned", _heard::add), UnityHost.callback("spend", _heard::add));
        LLTapjoyManager.LLTapjoyManagerInit("key", true, "wall");
        idle();
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        // Spending nothing reports the balance.
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(0);
        idle();
        String balance = _heard.get(_heard.size() - 1);
        // The last heard line holds the balance, such as spend.OnCallback(12); removing every
        // non-digit leaves 12, and spending that brings the balance to 0.
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(Integer.parseInt(balance.replaceAll("\\D", "")));
        idle();
        _heard.clear();
        // Clearing the log keeps the setup's connect and content request out of each test's Tapjoy
        // lines.
        ShadowLog.clear();
    }

    @Test
    public void initReportsTheConnectionAndActivityStopAndStartReachTapjoy() {
        // The empty key fails to connect, so init hears false here, then true for the real key.
        LLTapjoyManager.LLTapjoyManagerInit("", true, "wall");
        idle();
        LLTapjoyManager.LLTapjoyManagerInit("key", true, "wall");
        idle();
        _controller.pause().stop().restart().resume();
        // A pause alone is no stop.
        _controller.pause().resume();

        assertEquals(List.of("init.OnCallback(false)", "init.OnCallback(true)"), _heard);
        // Every init logs a connect and an onActivityStart, and only the connected one requests
        // content for wall. The empty key leaves "connect with key " with its trailing space,
        // because the log helper cuts only from " com.beldavel" onward.
        assertEquals(List.of("connect with key ", "onActivityStart", "connect with key key", "onActivityStart",
                "requestContent wall", "onActivityStop", "onActivityStart"), tapjoyLog());
    }

    @Test
    public void eventsReachTapjoyCategoryFirst() {
        LLTapjoyManager.LLTapjoyManagerLogEvent("level", "game", "a", "b");
        // The second overload adds an int value, which Tapjoy logs last.
        LLTapjoyManager.LLTapjoyManagerLogEvent("buy", "shop", "x", "y", 30);

        assertEquals(List.of("trackEvent category game, name level, a, b", "trackEvent category shop, name buy, x, y, value 30"),
                tapjoyLog());
    }

    @Test
    public void showsLoadedContentAtOnceElseRequestsItAndShowsItWhenReady() {
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        // The content loaded in the setup shows at once, and dismiss reports the balance, which is
        // still 0.
        assertEquals(List.of("show.OnCallback(wall, true)", "dismiss.OnCallback(0)"), _heard);

        // Shown while disconnected: the content is used up and no new content comes.
        LLTapjoyManager.LLTapjoyManagerInit("", true, "wall");
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        _heard.clear();
        // This show finds no content; the request waits and is answered after the reconnect below.
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        assertEquals(List.of(), _heard);

        LLTapjoyManager.LLTapjoyManagerInit("key", true, "wall");
        idle();
        assertEquals(List.of("init.OnCallback(true)", "show.OnCallback(wall, true)", "dismiss.OnCallback(0)"), _heard);
    }

    @Test
    public void dismissReportsTheBalanceOncePerDismissAndZeroOnFailure() {
        Tapjoy.completeOffer(25);
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        idle();
        // The balance request made after the dismiss adds no second dismiss line.
        assertEquals(List.of("show.OnCallback(wall, true)", "earned.OnCallback(25)", "dismiss.OnCallback(25)"), _heard);

        // The dismiss requested new content, shown at once; disconnected, the balance can't be had.
        _heard.clear();
        LLTapjoyManager.LLTapjoyManagerInit("", true, "wall");
        idle();
        LLTapjoyManager.LLTapjoyManagerShowContentForPlacement();
        idle();
        assertEquals(List.of("init.OnCallback(false)", "show.OnCallback(wall, true)", "dismiss.OnCallback(0)"), _heard);
    }

    @Test
    public void spendReportsTheNewBalanceOrZeroWhenItFails() {
        Tapjoy.completeOffer(40);
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(15);
        LLTapjoyManager.LLTapjoyManagerSpendCurrency(100);
        idle();

        // 40 minus 15 leaves 25; spending 100 of 25 fails, and the callback hears 0, not the
        // balance.
        assertEquals(List.of("spend.OnCallback(25)", "spend.OnCallback(0)"), _heard);
    }

    @Test
    public void earnedHearsTheAmountEarnedNotTheBalance() {
        Tapjoy.completeOffer(20);
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        Tapjoy.completeOffer(10);
        Tapjoy.completeOffer(5);
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        idle();

        // A balance of 20 is heard as earned 20; 10 and 5 more make the balance 35, heard as
        // earned 15, the rise since the last request.
        assertEquals(List.of("earned.OnCallback(20)", "earned.OnCallback(15)"), _heard);
    }

    @Test
    public void balanceIsAskedAndLogged() {
        LLActivity.LLActivitySetDebugEnable(true);
        Tapjoy.completeOffer(7);
        LLTapjoyManager.LLTapjoyManagerGetCurrencyBalance();
        LLActivity.LLActivitySetDebugEnable(false);

        // The line is written within GetCurrencyBalance, with no idle, while the switch is still
        // on.
        assertTrue(ShadowLog.getLogsForTag("LLTapjoyManager").stream().anyMatch(item -> item.msg.equals("Get balance: 7")));
    }

    /** What Tapjoy heard, without the activity in its lines. */
    private static List<String> tapjoyLog() {
        List<String> heard = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tapjoy"))
            heard.add(item.msg.replaceAll(" com\\.beldavel.*", ""));
        return heard;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
