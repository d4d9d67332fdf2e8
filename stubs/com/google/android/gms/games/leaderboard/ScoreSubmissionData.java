// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games.leaderboard;

public class ScoreSubmissionData {
    private final String mLeaderboardId, mPlayerId;
    private final Result mResult;

    public ScoreSubmissionData(String leaderboardId, String playerId, Result result) {
        mLeaderboardId = leaderboardId;
        mPlayerId = playerId;
        mResult = result;
    }

    public String getLeaderboardId() {
        return mLeaderboardId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    /** Every score here is today's, so each time span has the same result. */
    public Result getScoreResult(int timeSpan) {
        return mResult;
    }

    /** The player's best score after the submission; newBest when the submitted one became it. */
    public static final class Result {
        public final long rawScore;
        public final String formattedScore;
        public final boolean newBest;
        public final String scoreTag;

        public Result(long rawScore, String formattedScore, boolean newBest, String scoreTag) {
            this.rawScore = rawScore;
            this.formattedScore = formattedScore;
            this.newBest = newBest;
            this.scoreTag = scoreTag;
        }
    }
}
