/*
 * Static helpers that read and write one private SharedPreferences file per activity class, named
 * after that class. The open file is cached and reopened only when a different activity class is
 * passed. Each write opens its own editor and saves with apply, so a put or remove changes the
 * in-memory value at once while the disk write happens later.
 */
package com.beldavel.LLActivity.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public final class LLCustomPreferences
{
    /**
     * The empty string never equals a class name. Together with the null _sharedPreferences, this
     * makes the first call always open a file.
     */
    private static String _activityClassName = "";
    private static SharedPreferences _sharedPreferences;
    private static SharedPreferences getSharedPreferences(Activity activity)
    {
        // The cache holds one file at a time. Calling with MainActivity, then OtherActivity, then
        // MainActivity again reopens a file at each switch.
        if(_sharedPreferences == null || !_activityClassName.equals(activity.getClass().getName())) {
            _activityClassName = activity.getClass().getName();
            _sharedPreferences = activity.getSharedPreferences(_activityClassName, Context.MODE_PRIVATE);
        }
        return _sharedPreferences;
    }

    private static SharedPreferences.Editor getEditorSharedPreferences(Activity activity)
    {
        // A fresh editor on every call, so each public write commits only its own single change.
        return getSharedPreferences(activity).edit();
    }

    public static void putInt(Activity activity, String key, int value) {
        getEditorSharedPreferences(activity).putInt(key, value).apply();
    }
    public static void putBoolean(Activity activity, String key, boolean value) {
        getEditorSharedPreferences(activity).putBoolean(key, value).apply();
    }
    public static void putString(Activity activity, String key, String value) {
        getEditorSharedPreferences(activity).putString(key, value).apply();
    }
    public static void putStringSet(Activity activity, String key, Set<String> set) {
        getEditorSharedPreferences(activity).putStringSet(key, set).apply();
    }

    public static int getInt(Activity activity, String key, int defaultValue)
    {
        return getSharedPreferences(activity).getInt(key, defaultValue);
    }
    public static boolean getBoolean(Activity activity, String key, boolean defaultValue)
    {
        return getSharedPreferences(activity).getBoolean(key, defaultValue);
    }
    public static String getString(Activity activity, String key, String defaultValue)
    {
        return  getSharedPreferences(activity).getString(key, defaultValue);
    }
    public static Set<String> getStringSet(Activity activity, String key,  Set<String> defaultSet)
    {
        // Returns defaultSet when the key is absent. The same holds for the other getters with
        // their default values.
        return  getSharedPreferences(activity).getStringSet(key, defaultSet);
    }

    public static void remove(Activity activity, String key)
    {
        getEditorSharedPreferences(activity).remove(key).apply();
    }

    public  static void clear(Activity activity)
    {
        // Clears only the file belonging to this activity's class. Files for other activity
        // classes stay untouched.
        getEditorSharedPreferences(activity).clear().apply();
    }
}
