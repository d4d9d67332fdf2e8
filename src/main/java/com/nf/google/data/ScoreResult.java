package com.nf.google.data;

import com.nf.util.NFPool;

/**
 * The result of a submitted score in one time span.
 */
public class ScoreResult {
    private static final NFPool<ScoreResult> sPool = new NFPool<>(ScoreResult.class);

    public String formattedScore;
    public boolean newBest;
    public long rawScore;
    public String scoreTag;

    public static ScoreResult Create() {
        return sPool.Get();
    }

    public void ToRecycle() {
        sPool.Put(this);
    }
}
