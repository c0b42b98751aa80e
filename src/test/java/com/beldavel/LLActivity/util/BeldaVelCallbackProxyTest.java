/*
 * Checks how BeldaVelCallbackProxy hands each ILLLibSetCallback call on under its HandlerMode: at
 * once on the calling thread, posted to the looper of the thread that set the callback, or posted
 * to the main thread. The callback records both the call text and the thread it ran on, so each
 * test can tell where and when a call landed.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.beldavel.UnityHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class BeldaVelCallbackProxyTest {
    /**
     * CopyOnWriteArrayList because the setter thread appends while the test thread reads.
     */
    private final List<String> _heard = new CopyOnWriteArrayList<String>();
    private final List<Thread> _threads = new CopyOnWriteArrayList<Thread>();
    private final ILLLibSetCallback _callback = UnityHost.callback("cb", call -> {
        _heard.add(call);
        _threads.add(Thread.currentThread());
    });

    @Test
    public void everyOverloadReachesTheCallbackAtOnceWithoutThreadControl() {
        // This mode needs no looper idle: each call below is heard before the next line runs.
        BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_callback, BeldaVelCallbackProxy.HandlerMode.NotСontrol);
        proxy.OnCallback();
        proxy.OnCallback("s");
        proxy.OnCallback("s", true);
        proxy.OnCallback("s", 1);
        proxy.OnCallback("s", "t");
        proxy.OnCallback("s", "t", 2);
        proxy.OnCallback("s", "t", true, false);
        proxy.OnCallback(false);
        proxy.OnCallback(3);
        proxy.OnCallback(4, true);

        assertEquals(List.of("cb.OnCallback()", "cb.OnCallback(s)", "cb.OnCallback(s, true)", "cb.OnCallback(s, 1)",
                "cb.OnCallback(s, t)", "cb.OnCallback(s, t, 2)", "cb.OnCallback(s, t, true, false)",
                "cb.OnCallback(false)", "cb.OnCallback(3)", "cb.OnCallback(4, true)"), _heard);
    }

    @Test
    public void saveThreadPostsToTheThreadThatSetTheCallback() {
        HandlerThread setter = new HandlerThread("setter");
        setter.start();
        final BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy();
        // setCallback has to run on the setter thread itself, because SaveThread mode posts to the
        // thread that made that call.
        new Handler(setter.getLooper()).post(() -> proxy.setCallback(_callback, BeldaVelCallbackProxy.HandlerMode.SaveThread));
        shadowOf(setter.getLooper()).idle();

        // Called from the test thread, yet heard only once the setter's looper idles, and on that
        // thread.
        proxy.OnCallback("posted");
        shadowOf(setter.getLooper()).idle();

        assertEquals(List.of("cb.OnCallback(posted)"), _heard);
        assertEquals(List.of(setter), _threads);
        setter.quit();
    }

    @Test
    public void uiThreadRunsTheCallbackOnTheMainThread() throws InterruptedException {
        Robolectric.buildActivity(LLActivity.class).setup();
        final BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_callback, BeldaVelCallbackProxy.HandlerMode.UiThread);
        Thread worker = new Thread(() -> proxy.OnCallback(5));
        worker.start();
        worker.join();
        // The worker has finished, yet nothing is heard: the call was posted, not run.
        assertEquals(List.of(), _heard);

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("cb.OnCallback(5)"), _heard);
        assertEquals(List.of(Looper.getMainLooper().getThread()), _threads);
    }

    @Test
    public void nothingRunsWithoutACallback() {
        new BeldaVelCallbackProxy().OnCallback("dropped");

        // A call already posted is dropped when the callback is cleared before it runs.
        BeldaVelCallbackProxy proxy = new BeldaVelCallbackProxy(_callback, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        // The post goes to the main looper because the proxy was built on the test thread, which
        // is the main thread under Robolectric.
        proxy.OnCallback("cleared");
        proxy.setCallback(null, BeldaVelCallbackProxy.HandlerMode.SaveThread);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(), _heard);
    }
}
