/*
 * Exercises LLAdmobManager's static banner API against one LLActivity per test: init, show and
 * hide, unit id changes, test device ids, position and size codes, and teardown on destroy.
 * Effects are checked only after idle() has run the main looper. The banner is found through
 * UnityHost.adViews, and its placement is read from its root view's WindowManager.LayoutParams.
 */
package com.beldavel.LLAdmobManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.Singletons;
import com.beldavel.UnityHost;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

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
public class LLAdmobManagerTest {
    private final List<String> _heard = new ArrayList<String>();
    private ActivityController<LLActivity> _controller;

    @Before
    public void launchWithAHiddenBanner() throws ReflectiveOperationException {
        _controller = Robolectric.buildActivity(LLActivity.class).setup();
        Singletons.rejoin(LLAdmobManager.class, _controller.get());
        LLAdmobManager.LLAdmobRegisterCallbacks(UnityHost.callback("click", _heard::add), UnityHost.callback("load", _heard::add));
        LLAdmobManager.LLAdmobInit("", "unit", 0, 0);
        LLAdmobManager.LLAdmobHideBanner();
        idle();
        _heard.clear();
    }

    @Test
    public void initMakesTheBannerOfThatSizeAtThatPlaceAndRequestsItsAd() {
        LLAdmobManager.LLAdmobInit("app-1", "unit-1", 1, 3);
        LLAdmobManager.LLAdmobShowBanner();
        idle();

        // Only this init logs to MobileAds, so get(0) is its line; the setup's init with an empty
        // app id logged nothing.
        assertEquals("initialize with app id app-1", ShadowLog.getLogsForTag("MobileAds").get(0).msg);
        assertEquals(List.of("load.OnCallback(true)"), _heard);
        assertEquals(AdSize.LARGE_BANNER, banner().getAdSize());
        assertEquals(Gravity.TOP | Gravity.RIGHT, window().gravity);
        // 320 by 100 is the size of LARGE_BANNER, size code 1, and the window takes it.
        assertEquals(320, window().width);
        assertEquals(100, window().height);

        // An empty app id skips MobileAds, and the banner is made all the same.
        LLAdmobManager.LLAdmobInit("", "unit-2", 0, 0);
        idle();
        // Still one MobileAds line, and banner() still finds exactly one AdView, so the new init
        // replaced the banner instead of adding a second one.
        assertEquals(1, ShadowLog.getLogsForTag("MobileAds").size());
        assertEquals(AdSize.BANNER, banner().getAdSize());
    }

    @Test
    public void loadCallbackHearsFailureAndClickCallbackATapThatLeavesTheApp() {
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        banner().performClick();
        idle();
        assertEquals(List.of("click.OnCallback()"), _heard);

        // An empty unit id makes the load fail: load hears false and the banner is taken down.
        LLAdmobManager.LLAdmobChangeUnitId("");
        idle();
        assertEquals(List.of("click.OnCallback()", "load.OnCallback(false)"), _heard);
        assertFalse(LLAdmobManager.LLAdmobIsBannerAvalaible());
        assertEquals(List.of(), UnityHost.adViews(_controller.get()));
    }

    @Test
    public void showBeforeTheLoadShowsOnceLoadedAndHideDismisses() {
        LLAdmobManager.LLAdmobInit("", "unit", 0, 1);
        LLAdmobManager.LLAdmobShowBanner();
        assertFalse(LLAdmobManager.LLAdmobIsBannerAvalaible());
        // Show right after init puts nothing up yet, because the load has not run.
        assertEquals(List.of(), UnityHost.adViews(_controller.get()));

        idle();
        // Once idling lets the load complete, the earlier show puts the banner up.
        assertTrue(LLAdmobManager.LLAdmobIsBannerAvalaible());
        assertTrue(banner().isShown());

        LLAdmobManager.LLAdmobHideBanner();
        idle();
        assertEquals(List.of(), UnityHost.adViews(_controller.get()));
        // Hiding pauses the AdView as well as removing it.
        assertEquals("pause", lastAdViewLog());
    }

    @Test
    public void newUnitIdRebuildsTheBannerInTheSameSizeAndPlaceAndTheSameIdDoesNothing() {
        LLAdmobManager.LLAdmobInit("", "unit-a", 2, 4);
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        AdView first = banner();

        LLAdmobManager.LLAdmobChangeUnitId("unit-a");
        idle();
        // The same unit id keeps the very same AdView and, as the final list shows, starts no new
        // load.
        assertSame(first, banner());

        LLAdmobManager.LLAdmobChangeUnitId("unit-b");
        idle();
        assertNotSame(first, banner());
        // The rebuilt banner keeps size code 2 and position code 4 from the init.
        assertEquals(AdSize.MEDIUM_RECTANGLE, banner().getAdSize());
        assertEquals(Gravity.BOTTOM | Gravity.LEFT, window().gravity);
        assertEquals(List.of("load.OnCallback(true)", "load.OnCallback(true)"), _heard);
    }

    @Test
    public void laterRequestsCarryTheTestDeviceIds() {
        Settings.Secure.putString(_controller.get().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // With the switch on, each ChangeUnitId logs under LLAdmobManager, before any idle,
        // whether this device gets test ads.
        LLActivity.LLActivitySetDebugEnable(true);

        LLAdmobManager.LLAdmobSetTestDevicesIDs(true, new String[] {"OTHER", "D1AA20CBB5E76FDAC4387BD27E732FFB"});
        LLAdmobManager.LLAdmobChangeUnitId("unit-a");
        // Not needed: the list set before stays.
        LLAdmobManager.LLAdmobSetTestDevicesIDs(false, new String[] {"OTHER"});
        LLAdmobManager.LLAdmobChangeUnitId("unit-b");
        // A true flag replaces the list; without the second id this device is no longer a test
        // device, so the third answer is false.
        LLAdmobManager.LLAdmobSetTestDevicesIDs(true, new String[] {"OTHER"});
        LLAdmobManager.LLAdmobChangeUnitId("unit-c");
        LLActivity.LLActivitySetDebugEnable(false);

        List<String> answers = new ArrayList<String>();
        // Each answer ends its line, so the last five characters are " true" or "false", and trim
        // turns them into true or false.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LLAdmobManager"))
            if (item.msg.startsWith("This device will receive test ads"))
                answers.add(item.msg.substring(item.msg.length() - 5).trim());
        assertEquals(List.of("true", "true", "false"), answers);
    }

    @Test
    public void eachPositionCodeMovesTheShownBanner() {
        LLAdmobManager.LLAdmobShowBanner();
        int[] gravities = {Gravity.TOP | Gravity.CENTER_HORIZONTAL, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                Gravity.TOP | Gravity.LEFT, Gravity.TOP | Gravity.RIGHT, Gravity.BOTTOM | Gravity.LEFT, Gravity.BOTTOM | Gravity.RIGHT};
        // Counting down from code 5 makes every step change the gravity, since the banner starts
        // at code 0.
        for (int position = gravities.length - 1; position >= 0; position--) {
            LLAdmobManager.LLAdmobSetPosition(position);
            idle();
            assertEquals("position " + position, gravities[position], window().gravity);
        }
    }

    @Test
    public void eachSizeCodeResizesTheBanner() {
        LLAdmobManager.LLAdmobShowBanner();
        // The index is the size code: codes 6 and 7 both give SMART_BANNER, and code 9 gives a 0
        // by 0 size.
        AdSize[] sizes = {AdSize.BANNER, AdSize.LARGE_BANNER, AdSize.MEDIUM_RECTANGLE, AdSize.FULL_BANNER, AdSize.LEADERBOARD,
                AdSize.WIDE_SKYSCRAPER, AdSize.SMART_BANNER, AdSize.SMART_BANNER, AdSize.FLUID, new AdSize(0, 0)};
        for (int size = 0; size < sizes.length; size++) {
            LLAdmobManager.LLAdmobResize(size, 1);
            idle();
            assertEquals("size " + size, sizes[size], banner().getAdSize());
            assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, window().gravity);
        }
        // The window follows the last size, code 9, to 0 by 0.
        assertEquals(0, window().width);
        assertEquals(0, window().height);

        LLAdmobManager.LLAdmobResize(6, 0);
        idle();
        // Size code 6 with position code 0: the SMART_BANNER window spans the full width and is 50
        // high.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window().width);
        assertEquals(50, window().height);
    }

    @Test
    public void activityDestroyTearsTheBannerDown() {
        LLAdmobManager.LLAdmobShowBanner();
        idle();
        _controller.pause().stop().destroy();

        assertEquals(List.of(), UnityHost.adViews(_controller.get()));
        assertEquals("destroy", lastAdViewLog());
        assertFalse(LLAdmobManager.LLAdmobIsBannerAvalaible());
        // After destroy, ShowBanner must return quietly; the test ends here and fails only if it
        // throws.
        LLAdmobManager.LLAdmobShowBanner();
    }

    private AdView banner() {
        // Fails the test unless exactly one banner is attached, so every caller also checks that
        // there is no duplicate.
        List<AdView> banners = UnityHost.adViews(_controller.get());
        assertEquals(1, banners.size());
        return banners.get(0);
    }

    private WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) banner().getRootView().getLayoutParams();
    }

    private static String lastAdViewLog() {
        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("AdView");
        // Throws if AdView has logged nothing, so it is used only after the banner has been shown.
        return logged.get(logged.size() - 1).msg;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
