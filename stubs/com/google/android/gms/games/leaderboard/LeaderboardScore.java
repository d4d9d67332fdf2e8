// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public class LeaderboardScore {
    private final Player mScoreHolder;
    private final long mRank, mRawScore, mTimestampMillis;

    public LeaderboardScore(Player scoreHolder, long rank, long rawScore, long timestampMillis) {
        mScoreHolder = scoreHolder;
        mRank = rank;
        mRawScore = rawScore;
        mTimestampMillis = timestampMillis;
    }

    public Player getScoreHolder() {
        return mScoreHolder;
    }

    public Uri getScoreHolderIconImageUri() {
        return mScoreHolder.getIconImageUri();
    }

    public long getRank() {
        return mRank;
    }

    public String getDisplayRank() {
        return String.valueOf(mRank);
    }

    public long getRawScore() {
        return mRawScore;
    }

    /**
     * Gives the raw number unformatted, where the real client formats it as the leaderboard is
     * configured.
     */
    public String getDisplayScore() {
        return String.valueOf(mRawScore);
    }

    /** No tag is ever submitted here. */
    public String getScoreTag() {
        return null;
    }

    public long getTimestampMillis() {
        return mTimestampMillis;
    }
}
