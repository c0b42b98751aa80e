/*
 * Runs LLActivity under Robolectric in place of the Unity host. main packs the command-line calls
 * into a system property and runs this class through JUnit, whose run test launches the activity,
 * feeds each call to step and prints what changed. step handles the lifecycle words itself.
 * Otherwise it finds a public method by name and argument count, turns each text into a value with
 * convert, and invokes the method statically. screen, adViews and collect read the banner windows
 * back out of the shadow window manager, while callback and setForeground play Unity's proxy and
 * the system's process list.
 */
package com.beldavel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Looper;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.beldavel.LLActivity.ILLLibSetCallback;
import com.beldavel.LLActivity.LLActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

/**
 * The start. Unity, the host, can't be had, so this plays its part: it launches LLActivity and
 * makes each call given on the command line, as Unity's C# makes them, idling the main looper after
 * each as Unity's frame loop would. Not a test: see README.md.
 * <pre>mvn -q test-compile exec:java -Dexec.args="CALL CALL …"</pre>
 * A CALL is {@code full.class.Name.method:arg1,arg2}, or {@code home}, {@code back}, {@code tap}
 * (a tap on the banner) or {@code destroy}.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * Key of the property that holds the newline-joined calls; run reads it with an empty default,
     * so a run without arguments makes no call.
     */
    private static final String CALLS = "unityhost.calls";

    public static void main(String[] args) {
        // Robolectric loads this class anew in its sandbox, so the calls go over as a property.
        System.setProperty(CALLS, String.join("\n", args));
        // JUnit runs the run test once. The first call that throws ends it and skips the remaining
        // calls; its trace is printed and the exit code is 1, or 0 when every call went through.
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures())
            System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The one activity of the run; step drives it through the lifecycle words and hands it to any
     * Activity parameter.
     */
    private ActivityController<LLActivity> _controller;
    /**
     * Set by home and cleared by back, so that destroy pauses and stops the activity only when it
     * isn't stopped already.
     */
    private boolean _stopped;

    @Test
    public void run() throws Exception {
        // Log calls made by the plug-ins and the ad and Tapjoy classes print to the console,
        // interleaved with the echoed calls.
        ShadowLog.stream = System.out;
        // The activity is created, started, resumed and made visible before the first call, so
        // every call meets a running activity.
        _controller = Robolectric.buildActivity(LLActivity.class).create().start().resume().visible();
        setForeground(_controller.get(), true);
        // With no arguments the property is "", and splitting it gives one empty string, which the
        // isEmpty check skips along with any blank argument.
        for (String call : System.getProperty(CALLS, "").split("\n")) {
            if (call.isEmpty())
                continue;
            System.out.println("> " + call);
            // The toast count and the banner description are taken before the call, so only what
            // the call and the idle after it changed gets printed.
            int toasts = ShadowToast.shownToastCount();
            String before = screen();
            step(call);
            // Runs whatever the call posted to the main looper, such as AdView's load answer and
            // Tapjoy's connect answer, so their listeners fire before the screen is read again.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the latest toast's text is printed, even when the call showed several.
            if (ShadowToast.shownToastCount() > toasts)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            String after = screen();
            if (!after.equals(before))
                System.out.println("screen: " + after);
        }
    }

    /**
     * The lifecycle words must match exactly; any other text is taken as a static method path,
     * optionally followed by a colon and arguments.
     */
    private void step(String call) throws Exception {
        switch (call) {
            case "home":
                // The process is marked cached before pause and stop run, so any check of the
                // process list during those callbacks already sees the app as left.
                setForeground(_controller.get(), false);
                _controller.pause().stop();
                _stopped = true;
                return;
            case "back":
                // Foreground is set before restart and resume, the mirror of home.
                setForeground(_controller.get(), true);
                _controller.restart().resume();
                _stopped = false;
                return;
            case "destroy":
                // The activity goes through pause and stop before destroy unless home already took
                // it there, so it is never stopped twice.
                if (!_stopped)
                    _controller.pause().stop();
                _controller.destroy();
                return;
            case "tap":
                // Every banner found in the windows is clicked, whether shown or not; AdView's
                // performClick as written here calls onAdOpened and onAdLeftApplication only on a
                // loaded banner.
                for (View view : adViews(_controller.get()))
                    view.performClick();
                return;
        }
        // For "com.x.Foo.bar:3,a|b" this gives the path "com.x.Foo.bar", the texts ["3", "a|b"],
        // the class com.x.Foo and the name bar. With no colon there are no arguments, and the -1
        // limit keeps trailing empty texts, so "m:1," passes two.
        int colon = call.indexOf(':');
        String path = colon < 0 ? call : call.substring(0, colon);
        String[] texts = colon < 0 ? new String[0] : call.substring(colon + 1).split(",", -1);
        // A path with no dot gives lastIndexOf -1, and substring then throws
        // StringIndexOutOfBoundsException.
        Class<?> type = Class.forName(path.substring(0, path.lastIndexOf('.')));
        String name = path.substring(path.lastIndexOf('.') + 1);
        // The first public method with that name and argument count is taken, inherited ones
        // included; when overloads share a count, which one wins depends on getMethods order,
        // which is unspecified.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == texts.length) {
                Object[] values = new Object[texts.length];
                for (int i = 0; i < texts.length; i++)
                    values[i] = convert(method.getParameterTypes()[i], texts[i]);
                // A null target works only for static methods: an instance method gives
                // NullPointerException, and an exception thrown by the method arrives wrapped in
                // InvocationTargetException.
                Object returned = method.invoke(null, values);
                if (method.getReturnType() != void.class)
                    System.out.println("= " + returned);
                return;
            }
        }
        // Reached when no public method has that name with that many parameters.
        throw new NoSuchMethodException(path + " with " + texts.length + " arguments");
    }

    /**
     * Maps one text argument onto a parameter type; for a String[] parameter, "a|b" gives {"a",
     * "b"} and "" gives an empty array rather than {""}.
     */
    private Object convert(Class<?> type, String text) {
        // parseInt throws NumberFormatException on a non-number, while parseBoolean gives false
        // for anything but "true" in any letter case.
        if (type == int.class)
            return Integer.parseInt(text);
        if (type == boolean.class)
            return Boolean.parseBoolean(text);
        // A pipe separates list items because commas already separate arguments; the split drops
        // trailing empty items, so "a|" gives just ["a"].
        List<String> items = text.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(text.split("\\|"));
        if (type == String[].class)
            return items.toArray(new String[0]);
        // Only a parameter declared as Set matches here; a HashSet or List parameter falls through
        // to the raw text.
        if (type == Set.class)
            return new HashSet<String>(items);
        // Any Activity parameter receives the running activity, and its text is ignored.
        if (Activity.class.isAssignableFrom(type))
            return _controller.get();
        // A callback parameter becomes a proxy named by the text, whose calls print to the
        // console.
        if (type == ILLLibSetCallback.class)
            return callback(text, System.out::println);
        // Every other type receives the raw text, so a long, float or other non-String parameter
        // makes invoke throw IllegalArgumentException.
        return text;
    }

    /** Stands for Unity's AndroidJavaProxy: hands on each call that it gets, as {@code name.OnCallback(values)}. */
    public static ILLLibSetCallback callback(final String name, final Consumer<String> heard) {
        // Every ILLLibSetCallback method, whatever its name, is reported as
        // name.OnCallback(arguments).
        return (ILLLibSetCallback) Proxy.newProxyInstance(ILLLibSetCallback.class.getClassLoader(),
                new Class<?>[] {ILLLibSetCallback.class}, (proxy, method, args) -> {
                    // Proxy passes on only equals, hashCode and toString from Object; they are
                    // answered here by identity, by identity hash and with the name, so the proxy
                    // works in collections and prints readably.
                    if (method.getDeclaringClass() == Object.class)
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : name;
                    // args is null for a call without arguments; for ("a", 2), Arrays.toString
                    // gives "[a, 2]", and with the brackets stripped the line reads
                    // name.OnCallback(a, 2).
                    String values = args == null ? "" : Arrays.toString(args);
                    heard.accept(name + ".OnCallback(" + values.replaceAll("^\\[|\\]$", "") + ")");
                    // Returning null means a callback method with a primitive return type would
                    // throw NullPointerException; void and object returns are fine.
                    return null;
                });
    }

    /** Lists the app's process as the foreground process, or as a cached one once the user has left it. */
    public static void setForeground(Activity activity, boolean foreground) {
        // The whole process list is replaced by a single entry for this package and pid, so any
        // process listed before is dropped.
        String packageName = activity.getPackageName();
        RunningAppProcessInfo info = new RunningAppProcessInfo(packageName, Process.myPid(), new String[] {packageName});
        info.importance = foreground ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND : RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
    }

    /** The banners that the screen shows, with their size in pixels and their place. */
    private String screen() {
        StringBuilder screen = new StringBuilder();
        for (View view : adViews(_controller.get())) {
            // Size and gravity come from the layout parameters of the banner's window root, so a
            // banner whose root wasn't added with WindowManager.LayoutParams makes this cast throw
            // ClassCastException.
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getRootView().getLayoutParams();
            // Banners that aren't shown, whether hidden themselves or inside a hidden parent, stay
            // out of the description, though tap still clicks them.
            if (view.isShown())
                screen.append("banner ").append(pixels(params.width)).append(" x ").append(pixels(params.height))
                        .append(" at ").append(place(params.gravity)).append("; ");
        }
        // Two banners print as "banner full x 150 px at bottom centre; banner …", with the
        // trailing "; " cut off.
        return screen.length() == 0 ? "no banner" : screen.substring(0, screen.length() - 2);
    }

    private static String pixels(int size) {
        // MATCH_PARENT (-1) and WRAP_CONTENT (-2) print as words and anything else as pixels, so
        // 150 becomes "150 px".
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? "full" : size == ViewGroup.LayoutParams.WRAP_CONTENT ? "wrap" : size + " px";
    }

    private static String place(int gravity) {
        int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        // BOTTOM | CENTER_HORIZONTAL gives "bottom centre". Every vertical gravity but BOTTOM,
        // including none or CENTER_VERTICAL, reads as top, and every horizontal one but LEFT or
        // RIGHT reads as centre.
        return ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? "bottom" : "top")
                + (horizontal == Gravity.LEFT ? " left" : horizontal == Gravity.RIGHT ? " right" : " centre");
    }

    /** The banners in the windows of the screen, as the user sees them. */
    public static List<AdView> adViews(Activity activity) {
        List<AdView> found = new ArrayList<AdView>();
        WindowManager windowManager = activity.getSystemService(WindowManager.class);
        // Walks the root view of every window that Robolectric's shadow window manager has
        // recorded; the cast needs that shadow to be a ShadowWindowManagerImpl.
        for (View root : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews())
            collect(root, found);
        return found;
    }

    /**
     * Depth-first, so banners come out in window order and then child order; an AdView's own
     * children are not searched.
     */
    private static void collect(View view, List<AdView> found) {
        if (view instanceof AdView)
            found.add((AdView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), found);
    }
}
