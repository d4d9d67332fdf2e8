// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import android.content.Context;

public final class PlayGamesSdk {
    /** Nothing to set up: the stand-in keeps its state in memory. */
    public static void initialize(Context context) {
    }
}
