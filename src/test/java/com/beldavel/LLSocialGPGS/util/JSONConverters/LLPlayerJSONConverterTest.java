/*
 * Feeds LLPlayerJSONConverter players built in the test and parses its output back with org.json
 * to check keys and values. The image URIs are the optional part. A player without images must
 * yield exactly four keys, and one with images adds both URIs in their string form.
 */
package com.beldavel.LLSocialGPGS.util.JSONConverters;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.google.android.gms.games.Player;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class LLPlayerJSONConverterTest {
    private final LLPlayerJSONConverter _converter = new LLPlayerJSONConverter();

    @Test
    public void playerBecomesJsonWithImageUrisOnlyWhereItHasThem() throws Exception {
        JSONObject plain = new JSONObject(_converter.convertSingleEntity(player("p1", false)));
        // Keys go into a sorted set, so the check ignores the order in which JSONObject returns
        // them.
        assertEquals(Set.of("id", "name", "displayName", "title"), keys(plain));
        assertEquals("p1", plain.getString("id"));
        assertEquals("name p1", plain.getString("name"));
        assertEquals("shown p1", plain.getString("displayName"));
        assertEquals("title p1", plain.getString("title"));

        JSONObject pictured = new JSONObject(_converter.convertSingleEntity(player("p2", true)));
        assertEquals("content://images/p2/icon", pictured.getString("iconImageUri"));
        assertEquals("content://images/p2/hires", pictured.getString("hiResImageUri"));
    }

    @Test
    public void listOfPlayersBecomesJsonArray() throws Exception {
        // The array keeps list order: index 0 is player a, and only player b, which has images,
        // carries an icon URI.
        JSONArray players = new JSONArray(_converter.convertEntityList(List.of(player("a", false), player("b", true))));
        assertEquals(2, players.length());
        assertEquals("a", players.getJSONObject(0).getString("id"));
        assertEquals("content://images/b/icon", players.getJSONObject(1).getString("iconImageUri"));
    }

    private static Set<String> keys(JSONObject object) {
        Set<String> keys = new TreeSet<String>();
        object.keys().forEachRemaining(keys::add);
        return keys;
    }

    /**
     * Each value carries the id, as in "name p1", so a value swapped between players or fields is
     * caught. hasImages switches both images and both URIs together, giving null URIs when it is
     * off.
     */
    private static Player player(final String id, final boolean hasImages) {
        return new Player() {
            public String getPlayerId() { return id; }
            public String getName() { return "name " + id; }
            public String getDisplayName() { return "shown " + id; }
            public String getTitle() { return "title " + id; }
            public boolean hasIconImage() { return hasImages; }
            public Uri getIconImageUri() { return hasImages ? Uri.parse("content://images/" + id + "/icon") : null; }
            public boolean hasHiResImage() { return hasImages; }
            public Uri getHiResImageUri() { return hasImages ? Uri.parse("content://images/" + id + "/hires") : null; }
        };
    }
}
