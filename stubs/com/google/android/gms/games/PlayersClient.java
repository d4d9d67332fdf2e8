// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class PlayersClient {
    public Task<Player> getCurrentPlayer() {
        return PlayGames.answer(() -> PlayGames.sPlayer);
    }
}
