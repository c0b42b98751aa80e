/*
 * Drives LLActivity through Robolectric's activity controller and checks what its lifecycle
 * reaches: the XmApi log, handlers added with AddHandler, the visibility callback, the debug
 * switch and toasts. Handler and callback events are appended as strings to one list per test.
 * Each check compares the whole list, so both order and count matter.
 */
package com.beldavel.LLActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import com.beldavel.LLActivity.util.LLCustomDebug;
import com.beldavel.LLActivity.util.LLInterfaces.ILLActivityListener;
import com.beldavel.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LLActivityTest {
    /**
     * JUnit makes a fresh test instance per test, so this list starts empty each time; handlers,
     * the lifecycle proxy and the visibility callback all append to it.
     */
    private final List<String> _events = new ArrayList<String>();

    @Test
    public void hostLaunchSetsTheInstanceAndReachesXmApi() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        assertSame(controller.get(), LLActivity.getSelfInstance());
        controller.pause().stop().destroy();

        List<String> heard = new ArrayList<String>();
        // Only the first word of each XmApi line is compared; the expected list has no onStop, so
        // the stop step writes no XmApi line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("XmApi"))
            heard.add(item.msg.split(" ")[0]);
        assertEquals(List.of("onCreate", "onResume", "onPause", "onDestroy"), heard);
    }

    @Test
    public void handlersHearPauseBeforeAndResumeAfterTheBaseAndAreEmptiedAfterDestroy() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLActivity activity = controller.get();
        // The base activity tells the application's lifecycle callbacks when it pauses and resumes.
        activity.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class}, (proxy, method, args) -> {
                    // Only these two callbacks are recorded, and every method of this interface
                    // returns void, so returning null suits them all. Registering after setup
                    // keeps the launch's first resume out of the list.
                    if (method.getName().equals("onActivityPaused") || method.getName().equals("onActivityResumed"))
                        _events.add("base " + method.getName());
                    return null;
                }));
        ILLActivityListener removed = handler("removed", false);
        activity.AddHandler(handler("kept", false));
        activity.AddHandler(removed);
        // The removed handler must never show up in the list below.
        activity.RemoveHandler(removed);

        controller.pause().resume().pause().stop().destroy();
        // Sent after destroy; the expected list has no "kept result 1", which shows the handlers
        // were emptied.
        activity.onActivityResult(1, 0, null);

        assertEquals(List.of("kept pause", "base onActivityPaused", "base onActivityResumed", "kept resume",
                "kept pause", "base onActivityPaused", "kept stop", "kept destroy"), _events);
    }

    @Test
    public void firstConsumingHandlerTakesTheResultButRequestCode5000GoesOn() {
        LLActivity activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        activity.AddHandler(handler("a", false));
        activity.AddHandler(handler("b", true));
        activity.AddHandler(handler("c", false));

        activity.onActivityResult(7, 0, null);
        // b returns true for code 7, so c is never asked.
        assertEquals(List.of("a result 7", "b result 7"), _events);
        _events.clear();
        activity.onActivityResult(5000, 0, null);
        // For 5000 every handler hears the result, even though b consumed it.
        assertEquals(List.of("a result 5000", "b result 5000", "c result 5000"), _events);
    }

    @Test
    public void visibleIsReportedOnceAndOnlyAfterHidden() {
        ActivityController<LLActivity> controller = Robolectric.buildActivity(LLActivity.class).setup();
        LLActivity.LLActivitySetCallbackChangeVisibleState(UnityHost.callback("visible", _events::add));

        // Another activity of this app in front: the app is still in the foreground.
        UnityHost.setForeground(controller.get(), true);
        controller.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs anything posted, so an empty list means no report was made, not that one is
        // still pending.
        assertEquals(List.of(), _events);

        UnityHost.setForeground(controller.get(), false);
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("visible.OnCallback(false)"), _events);

        UnityHost.setForeground(controller.get(), true);
        // Only the first resume after the hidden stop reports true; the later stop and restart,
        // with the app in the foreground again, add nothing.
        controller.restart().resume().pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("visible.OnCallback(false)", "visible.OnCallback(true)"), _events);
    }

    @Test
    public void debugLogFollowsTheSwitch() {
        LLActivity.LLActivitySetDebugEnable(true);
        LLCustomDebug.logDebug("Game", "on");
        // Turning the switch off again matters beyond this test, because the flag is static and
        // later tests expect no debug lines.
        LLActivity.LLActivitySetDebugEnable(false);
        LLCustomDebug.logDebug("Game", "off");

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("Game");
        assertEquals(1, logged.size());
        assertEquals("on", logged.get(0).msg);
    }

    @Test
    public void toastShowsTheTextOnlyOnceTheActivityExists() {
        // selfInstance is static, so an activity built by an earlier test would otherwise still be
        // set.
        LLActivity.selfInstance = null;
        LLActivity.LLActivityShowToast("too early");
        // With no activity there, the call shows nothing rather than failing.
        assertEquals(0, ShadowToast.shownToastCount());

        Robolectric.buildActivity(LLActivity.class).setup();
        LLActivity.LLActivityShowToast("hello");
        // Idle so that anything the call posted to the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }

    /**
     * Makes a listener that logs each call as its name plus the event, and whose onActivityResult
     * answers consumes.
     */
    private ILLActivityListener handler(final String name, final boolean consumes) {
        return new ILLActivityListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                _events.add(name + " result " + requestCode);
                return consumes;
            }

            @Override
            public void onStop() { _events.add(name + " stop"); }

            @Override
            public void onResume() { _events.add(name + " resume"); }

            @Override
            public void onPause() { _events.add(name + " pause"); }

            @Override
            public void onDestroy() { _events.add(name + " destroy"); }
        };
    }
}
