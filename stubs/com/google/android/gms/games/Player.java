// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import android.net.Uri;

public class Player {
    private final String mPlayerId, mDisplayName;
    private final Uri mIconImageUri;

    Player(String playerId, String displayName, Uri iconImageUri) {
        mPlayerId = playerId;
        mDisplayName = displayName;
        mIconImageUri = iconImageUri;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public Uri getIconImageUri() {
        return mIconImageUri;
    }
}
