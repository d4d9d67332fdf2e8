// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games.leaderboard;

/** A leaderboard of the stand-in is shown under its id. */
public class Leaderboard {
    private final String mDisplayName;

    public Leaderboard(String displayName) {
        mDisplayName = displayName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
