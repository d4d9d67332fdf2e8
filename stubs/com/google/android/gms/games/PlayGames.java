// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Callable;

/** The clients, and the one local player of this process (a caller may switch, sign out or fail it). */
public final class PlayGames {
    static Player sPlayer = new Player("local_player", "Player", null);
    static boolean sSignedIn, sFailNextSignIn;

    public static void setAccount(String playerId, String displayName, Uri iconImageUri) {
        sPlayer = new Player(playerId, displayName, iconImageUri);
    }

    public static void signOut() {
        sSignedIn = false;
    }

    public static void failNextSignIn(boolean fail) {
        sFailNextSignIn = fail;
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient();
    }

    public static SnapshotsClient getSnapshotsClient(Activity activity) {
        return new SnapshotsClient();
    }

    /** A finished task with what the call gives, or its failure; calls need a signed-in player. */
    static <T> Task<T> answer(Callable<T> call) {
        try {
            if (!sSignedIn) {
                throw new IllegalStateException("Not signed in");
            }
            return Tasks.forResult(call.call());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
