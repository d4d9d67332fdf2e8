package com.nf.google.data;

import com.nf.util.NFPool;

/**
 * One loaded score (an entry of LeaderboardScores, or the current player's score on its own).
 */
public class LeaderboardScore {
    private static final NFPool<LeaderboardScore> sPool = new NFPool<>(LeaderboardScore.class);

    public String callBackName;
    public int status;
    public String playerId;
    public String displayRank;
    public String displayScore;
    public long rank;
    public long rawScore;
    public String scoreTag;
    public long timestampMillis;

    public static LeaderboardScore Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
