/*
 * Pooled page of loaded scores sent to the game; Create takes a page from the pool and ToRecycle
 * returns it.
 */
package com.nf.google.data;

import com.nf.util.NFPool;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of loaded scores for the game: status 1 ok, 2 failed.
 */
public class LeaderboardScores {
    private static final NFPool<LeaderboardScores> sPool = new NFPool<>(LeaderboardScores.class);

    public String callBackName;
    public int status;
    public String leaderboardDisplayName;
    /**
     * Entries are LeaderboardScore objects, which have a pool of their own.
     */
    public List<LeaderboardScore> scores = new ArrayList<>();

    public static LeaderboardScores Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
