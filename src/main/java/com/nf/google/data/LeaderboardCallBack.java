/*
 * Turns Play Games leaderboard results into pooled result objects, serializes them with fastjson
 * and hands the JSON to the listener's DoCustomCallBack. Each handler takes an object from Create,
 * sets callBackName, then sets status 1 with copied fields on success or status 2 on failure. It
 * recycles the object after serializing, so nothing may hold it past the callback. Loading scores
 * also records each holder's icon URI in NFGPGames, which is what later lets loadPlayerIcon find
 * an image.
 */
package com.nf.google.data;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.ScoreSubmissionData;
import com.nf.google.NFGPGames;
import com.nf.util.NFDebug;

import java.util.Objects;

public class LeaderboardCallBack {

    /**
     * getListener throws when no listener is set, so a missing listener surfaces as an exception
     * from this check.
     */
    public static boolean HadListener(){
        return NFGPGames.getInstance().getListener() != null;
    }

    /**
     * 上传分数结果
     * @param success
     * @param submission
     * @param callBackName
     */
    public static void SubmitScoreImmediateCallBack(boolean success, ScoreSubmissionData submission, String callBackName){
        if(!HadListener()){
            return;
        }
        // On failure only status and callBackName are set. All other fields keep their defaults.
        ScoreSubmissionDataResult result = ScoreSubmissionDataResult.Create();
        result.callBackName = callBackName;
        if(success){
            result.status = 1;
            result.leaderboardId = submission.getLeaderboardId();
            result.playerId = submission.getPlayerId();
            // 时间跨度：0 每日，1 每周，2 全部
            result.scoreResultDaily = getScoreResult(submission.getScoreResult(LeaderboardVariant.TIME_SPAN_DAILY));
            result.scoreResultWeekly = getScoreResult(submission.getScoreResult(LeaderboardVariant.TIME_SPAN_WEEKLY));
            result.scoreResultAllTime = getScoreResult(submission.getScoreResult(LeaderboardVariant.TIME_SPAN_ALL_TIME));
        }else{
            result.status = 2;
        }

        // Serializes before recycling, because serialization reads the fields that ToRecycle may
        // reset.
        String json = JSON.toJSONString(result);

        NFGPGames.getInstance().getListener().DoCustomCallBack(json);

        result.ToRecycle();

    }

    /**
     * Copies one time span's result into a pooled ScoreResult. scoreResult is dereferenced
     * directly, so a null result throws.
     */
    public static ScoreResult getScoreResult(ScoreSubmissionData.Result scoreResult){
        ScoreResult score = ScoreResult.Create();
        score.formattedScore = scoreResult.formattedScore;
        score.newBest = scoreResult.newBest;
        score.rawScore = scoreResult.rawScore;
        score.scoreTag = scoreResult.scoreTag;
        return score;
    }

    /**
     * 以玩家为中心的分数结果
     * @param success
     * @param result
     * @param callBackName
     */
    public static void loadPlayerCenteredScoresCallBack(boolean success, AnnotatedData<LeaderboardsClient.LeaderboardScores> result, String callBackName){
        if(!HadListener()){
            return;
        }
        LeaderboardScores scores = LeaderboardScores.Create();
        scores.callBackName = callBackName;
        if(success){
            scores.status = 1;
            // A null score buffer on success still reports status 1, with no entries added.
            LeaderboardsClient.LeaderboardScores leaderboardScores = result.get();
            if(leaderboardScores!=null){
                if(NFDebug.IsDebug()){
                    NFDebug.LogD("nf_google_play_games_lib","scores",leaderboardScores.toString());
                }
                // requireNonNull throws NullPointerException when the scores carry no leaderboard
                // metadata.
                scores.leaderboardDisplayName = Objects.requireNonNull(leaderboardScores.getLeaderboard()).getDisplayName();
                for (com.google.android.gms.games.leaderboard.LeaderboardScore score : leaderboardScores.getScores()){
                    scores.scores.add(getLeaderboardScore(score,callBackName));
                }
                // Released only after every entry has been copied into plain objects. The buffer
                // is not read after this point.
                leaderboardScores.release();
            }

        }else{
            scores.status = 2;
        }

        String json = JSON.toJSONString(scores);

        NFGPGames.getInstance().getListener().DoCustomCallBack(json);

        scores.ToRecycle();
    }


    public static LeaderboardScore getLeaderboardScore(com.google.android.gms.games.leaderboard.LeaderboardScore score,String callBackName){
        LeaderboardScore leaderboardScore = LeaderboardScore.Create();
        leaderboardScore.callBackName = callBackName;
        // A score without a holder throws here, before any fields are copied.
        leaderboardScore.playerId = Objects.requireNonNull(score.getScoreHolder()).getPlayerId();
        leaderboardScore.displayRank = score.getDisplayRank();
        leaderboardScore.displayScore = score.getDisplayScore();
        leaderboardScore.rank = score.getRank();
        leaderboardScore.rawScore = score.getRawScore();
        leaderboardScore.scoreTag = score.getScoreTag();
        leaderboardScore.timestampMillis = score.getTimestampMillis();
        // Empty player ids are skipped, so the icon cache is never keyed by an empty string.
        if (!TextUtils.isEmpty(leaderboardScore.playerId)){
            NFGPGames.getInstance().addPlayerUri(leaderboardScore.playerId,score.getScoreHolderIconImageUri());
        }
        return leaderboardScore;
    }


    public static void loadCurrentPlayerScoreSuccessHandler(boolean success,AnnotatedData<com.google.android.gms.games.leaderboard.LeaderboardScore> result,String callBackName){
        if(!HadListener()){
            return;
        }
        LeaderboardScore scores = LeaderboardScore.Create();
        scores.callBackName = callBackName;
        if(success){
            scores.status = 1;
            com.google.android.gms.games.leaderboard.LeaderboardScore leaderboardScore = result.get();
            // A null score on success still reports status 1, with the player fields left at their
            // defaults.
            if(leaderboardScore!=null){
                scores.callBackName = callBackName;
                scores.playerId = Objects.requireNonNull(leaderboardScore.getScoreHolder()).getPlayerId();
                scores.displayRank = leaderboardScore.getDisplayRank();
                scores.displayScore = leaderboardScore.getDisplayScore();
                scores.rank = leaderboardScore.getRank();
                scores.rawScore = leaderboardScore.getRawScore();
                scores.scoreTag = leaderboardScore.getScoreTag();
                scores.timestampMillis = leaderboardScore.getTimestampMillis();


                if (!TextUtils.isEmpty(scores.playerId)){
                    NFGPGames.getInstance().addPlayerUri(scores.playerId,leaderboardScore.getScoreHolderIconImageUri());
                }


            }

        }else{
            scores.status = 2;
        }

        String json = JSON.toJSONString(scores);
        NFGPGames.getInstance().getListener().DoCustomCallBack(json);

        scores.ToRecycle();
    }


    /**
     * playerId and callBackName are always sent. The icon string is copied only on success.
     */
    public static void loadPlayerIconSuccessHandler(boolean success, String playerId, String playerIcon, String callBackName){
        if(!HadListener()){
            return;
        }
        PlayerIconData data = PlayerIconData.Create();
        data.callBackName = callBackName;
        data.playerId = playerId;
        if(success){
            data.status = 1;
            data.playerIcon = playerIcon;
        }else{
            data.status = 2;
        }

        String json = JSON.toJSONString(data);
        NFGPGames.getInstance().getListener().DoCustomCallBack(json);

        data.ToRecycle();
    }

}
