// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.sSignedIn));
    }

    public Task<AuthenticationResult> signIn() {
        boolean ok = !PlayGames.sFailNextSignIn;
        PlayGames.sFailNextSignIn = false;
        PlayGames.sSignedIn |= ok;
        return Tasks.forResult(new AuthenticationResult(ok));
    }
}
