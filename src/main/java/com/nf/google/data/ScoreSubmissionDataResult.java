/*
 * Pooled answer to one score submission, with one ScoreResult each for the daily, weekly and
 * all-time spans.
 */
package com.nf.google.data;

import com.nf.util.NFPool;

/**
 * A submitted score's answer to the game: status 1 ok, 2 failed.
 */
public class ScoreSubmissionDataResult {
    private static final NFPool<ScoreSubmissionDataResult> sPool = new NFPool<>(ScoreSubmissionDataResult.class);

    public String callBackName;
    public int status;
    public String leaderboardId;
    public String playerId;
    public ScoreResult scoreResultDaily;
    public ScoreResult scoreResultWeekly;
    public ScoreResult scoreResultAllTime;

    public static ScoreSubmissionDataResult Create() {
        return sPool.Get();
    }

    /**
     * Resetting nulls the three ScoreResult references; those objects return to their own pool
     * only through their own ToRecycle.
     */
    public void ToRecycle() {
        sPool.Put(this);
    }
}
