/*
 * Maps a Play Games Player onto a string-keyed map, the per-entity step that the generic
 * LLGPGSEntityJSONConverter base asks of its Player subclass. The id and the three name fields are
 * always written. The two image fields are optional.
 */
package com.beldavel.LLSocialGPGS.util.JSONConverters;

import com.google.android.gms.games.Player;

import java.util.HashMap;
import java.util.Map;

public class LLPlayerJSONConverter extends LLGPGSEntityJSONConverter<Player> {
    private final static String ID = "id";
    private final static String NAME = "name";
    private final static String DISPLAY_NAME = "displayName";
    private final static String TITLE = "title";
    private final static String ICON_IMAGE_URI = "iconImageUri";
    private final static String HI_RES_IMAGE_URI = "hiResImageUri";

    @Override
    protected Map<String, Object> getSingleEntityMapRepresentation(Player player) {
        Map<String, Object> playerInfoMap = new HashMap<String, Object>();
        playerInfoMap.put(ID, player.getPlayerId());
        playerInfoMap.put(NAME, player.getName());
        playerInfoMap.put(DISPLAY_NAME, player.getDisplayName());
        playerInfoMap.put(TITLE, player.getTitle());
        // Each image key appears only when the player has that image, so a missing image shows up
        // as an absent key, not a null value; the Uri is stored in its string form.
        if (player.hasIconImage())
            playerInfoMap.put(ICON_IMAGE_URI, player.getIconImageUri().toString());
        if (player.hasHiResImage())
            playerInfoMap.put(HI_RES_IMAGE_URI, player.getHiResImageUri().toString());

        return playerInfoMap;
    }
}
