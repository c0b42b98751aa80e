/*
 * Reaches, by reflection, the one instance that a plug-in keeps in its nested Singleton class, and
 * moves that instance's lifecycle handler onto a newly launched LLActivity, so the plug-in hears
 * the lifecycle of the activity under test.
 */
package com.beldavel;

import com.beldavel.LLActivity.LLActivity;
import com.beldavel.LLActivity.util.LLInterfaces.ILLActivityListener;

import java.lang.reflect.Field;

/** Test support for the plug-ins that live as one instance per process. */
public final class Singletons {
    /**
     * A plug-in joins the activity of its first call, once per process, while each test launches
     * an activity of its own: this joins the plug-in's lifecycle handler to that activity as the
     * first call joined it.
     */
    public static void rejoin(Class<?> plugin, LLActivity activity) throws ReflectiveOperationException {
        // The plug-in class must have a nested Singleton class with a static field named instance,
        // and must itself declare _activityListener; otherwise this throws a
        // ReflectiveOperationException, and a non-static instance field gives a
        // NullPointerException.
        Field instance = Class.forName(plugin.getName() + "$Singleton").getDeclaredField("instance");
        instance.setAccessible(true);
        Field listener = plugin.getDeclaredField("_activityListener");
        listener.setAccessible(true);
        ILLActivityListener handler = (ILLActivityListener) listener.get(instance.get(null));
        activity.RemoveHandler(handler);
        activity.AddHandler(handler);
    }
}
