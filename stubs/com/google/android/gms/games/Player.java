// Stand-in for Play Games' Player, a sign-in service that can't be had here: the members that
// LLPlayerJSONConverter reads.
package com.google.android.gms.games;

import android.net.Uri;

public interface Player {
    String getPlayerId();

    String getName();

    String getDisplayName();

    String getTitle();

    boolean hasIconImage();

    Uri getIconImageUri();

    boolean hasHiResImage();

    Uri getHiResImageUri();
}
