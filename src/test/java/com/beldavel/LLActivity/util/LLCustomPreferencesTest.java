/*
 * Writes values of each type through LLCustomPreferences' static helpers and reads them back. It
 * then checks that remove drops one key, that clear drops all, and that each activity's values go
 * to a private store named after its class. Every read passes a default, and the asserts rely on
 * getting that default back once a key is gone.
 */
package com.beldavel.LLActivity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.beldavel.LLActivity.LLActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class LLCustomPreferencesTest {

    @Test
    public void storesEachTypeThenRemovesAndClears() {
        LLActivity activity = Robolectric.buildActivity(LLActivity.class).setup().get();
        LLCustomPreferences.putInt(activity, "score", 42);
        LLCustomPreferences.putBoolean(activity, "sound", true);
        LLCustomPreferences.putString(activity, "name", "Ann");
        LLCustomPreferences.putStringSet(activity, "items", Set.of("sword", "shield"));

        assertEquals(42, LLCustomPreferences.getInt(activity, "score", 0));
        assertTrue(LLCustomPreferences.getBoolean(activity, "sound", false));
        assertEquals("Ann", LLCustomPreferences.getString(activity, "name", null));
        assertEquals(Set.of("sword", "shield"), LLCustomPreferences.getStringSet(activity, "items", null));

        LLCustomPreferences.remove(activity, "score");
        // -1 is the default given, so getting it back shows the key is gone, while name, checked
        // next, stays.
        assertEquals(-1, LLCustomPreferences.getInt(activity, "score", -1));
        assertEquals("Ann", LLCustomPreferences.getString(activity, "name", null));

        LLCustomPreferences.clear(activity);
        // After clear, both reads fall back to their defaults, false and null.
        assertFalse(LLCustomPreferences.getBoolean(activity, "sound", false));
        assertNull(LLCustomPreferences.getStringSet(activity, "items", null));
    }

    @Test
    public void eachActivityClassHasItsOwnPrivateStore() {
        LLActivity game = Robolectric.buildActivity(LLActivity.class).setup().get();
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The other class first: the store cached by an earlier test belongs to that test's application.
        LLCustomPreferences.putString(other, "key", "other");
        // Both writes use the same key; only the store they land in differs.
        LLCustomPreferences.putString(game, "key", "game");

        assertEquals("game", LLCustomPreferences.getString(game, "key", null));
        assertEquals("other", LLCustomPreferences.getString(other, "key", null));
        // Reading the activity's own SharedPreferences under LLActivity's full class name, in
        // private mode, shows where the helpers put this activity's values.
        assertEquals("game", game.getSharedPreferences(LLActivity.class.getName(), Context.MODE_PRIVATE).getString("key", null));
    }
}
