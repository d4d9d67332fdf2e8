// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Leaderboards kept in memory per id, the best score of each player, higher is better. Every score
 * here is today's and public, so all time spans and collections rank the same list.
 */
public class LeaderboardsClient {
    private static final Map<String, Map<String, LeaderboardScore>> sBoards = new HashMap<>();

    public Task<ScoreSubmissionData> submitScoreImmediate(String leaderboardId, long score) {
        return PlayGames.answer(() -> {
            Player player = PlayGames.sPlayer;
            Map<String, LeaderboardScore> board = sBoards.computeIfAbsent(leaderboardId, k -> new HashMap<>());
            LeaderboardScore best = board.get(player.getPlayerId());
            boolean newBest = best == null || score > best.getRawScore();
            if (newBest) {
                best = new LeaderboardScore(player, 0, score, System.currentTimeMillis());
                board.put(player.getPlayerId(), best);
            }
            return new ScoreSubmissionData(leaderboardId, player.getPlayerId(),
                    new ScoreSubmissionData.Result(best.getRawScore(), best.getDisplayScore(), newBest, null));
        });
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return PlayGames.answer(() -> new Intent("com.google.android.gms.games.SHOW_LEADERBOARD").putExtra("leaderboardId", leaderboardId));
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return PlayGames.answer(() -> new Intent("com.google.android.gms.games.SHOW_ALL_LEADERBOARDS"));
    }

    /**
     * maxResults is not checked here, while the real client takes only 1 to 25; a negative value
     * makes subList throw, and answer() hands that back as a failed task.
     */
    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return PlayGames.answer(() -> page(leaderboardId, ranked(leaderboardId), 0, maxResults));
    }

    /** A page of maxResults around the current player (the top page when the player has no score). */
    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        return PlayGames.answer(() -> {
            List<LeaderboardScore> ranked = ranked(leaderboardId);
            LeaderboardScore mine = mine(ranked);
            int at = mine == null ? 0 : (int) mine.getRank() - 1;
            return page(leaderboardId, ranked, Math.max(0, Math.min(at - maxResults / 2, ranked.size() - maxResults)), maxResults);
        });
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int span, int leaderboardCollection) {
        return PlayGames.answer(() -> new AnnotatedData<>(mine(ranked(leaderboardId))));
    }

    private static AnnotatedData<LeaderboardScores> page(String leaderboardId, List<LeaderboardScore> ranked, int from, int maxResults) {
        List<LeaderboardScore> scores = new ArrayList<>(ranked.subList(from, Math.min(ranked.size(), from + maxResults)));
        return new AnnotatedData<>(new LeaderboardScores(new Leaderboard(leaderboardId), scores));
    }

    private static LeaderboardScore mine(List<LeaderboardScore> ranked) {
        for (LeaderboardScore score : ranked) {
            if (score.getScoreHolder().getPlayerId().equals(PlayGames.sPlayer.getPlayerId())) {
                return score;
            }
        }
        return null;
    }

    /** Best first; an equal score ranks the earlier one first. */
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<LeaderboardScore> all = new ArrayList<>(sBoards.getOrDefault(leaderboardId, new HashMap<>()).values());
        all.sort(Comparator.comparingLong(LeaderboardScore::getRawScore).reversed().thenComparingLong(LeaderboardScore::getTimestampMillis));
        List<LeaderboardScore> ranked = new ArrayList<>();
        for (LeaderboardScore s : all) {
            ranked.add(new LeaderboardScore(s.getScoreHolder(), ranked.size() + 1, s.getRawScore(), s.getTimestampMillis()));
        }
        return ranked;
    }

    public static class LeaderboardScores {
        private final Leaderboard mLeaderboard;
        private final List<LeaderboardScore> mScores;

        LeaderboardScores(Leaderboard leaderboard, List<LeaderboardScore> scores) {
            mLeaderboard = leaderboard;
            mScores = scores;
        }

        public Leaderboard getLeaderboard() {
            return mLeaderboard;
        }

        public List<LeaderboardScore> getScores() {
            return mScores;
        }

        public void release() {
            mScores.clear();
        }
    }
}
