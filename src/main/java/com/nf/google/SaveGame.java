/*
 * Wraps the Play Games snapshots client for the signed-in player's save. Every operation opens a
 * snapshot by name and finishes in onOpened, which reads it, or writes and commits it, or keeps a
 * conflict, then answers the game with a pooled SaveGameData serialised to JSON and passed to
 * NFGPGames' listener. mSaveName, set only by loadPlayerSnapshot, is the save that writeSnapshot
 * targets, so a player load must come first. mConflict is set by the last open or resolve that met
 * a conflict and is consumed by resolvedSnapshot.
 */
package com.nf.google;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;
import com.nf.entry.GameEntry;
import com.nf.google.data.SaveGameData;
import com.nf.util.NFDebug;
import com.nf.util.NFTimes;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The signed-in player's saved game: loads, writes and conflict resolution, each answered to the
 * game through the listener's DoCustomCallBack (status 1 ok, 2 failed, 3 conflict).
 */
public class SaveGame {
    /**
     * Request code that onActivityResult matches to the saved-games screen.
     */
    private static final int RC_SAVED_GAMES = 9009;
    private final Activity mActivity;
    // The player's save, and a conflict met on opening a save, kept until it is resolved.
    private String mSaveName;
    private SnapshotsClient.SnapshotConflict mConflict;

    protected SaveGame(Activity activity) {
        mActivity = activity;
    }

    private SnapshotsClient getSnapshotsClient() {
        return PlayGames.getSnapshotsClient(mActivity);
    }

    public void loadPlayerSnapshot(String saveName, boolean createIfMissing) {
        mSaveName = saveName;
        // Only this load sets mSaveName; loadSnapshot reads another save without changing which
        // one writes go to.
        open(saveName, createIfMissing, "LoadSnapshot", null);
    }

    public void loadSnapshot(String saveName) {
        open(saveName, false, "LoadSnapshot", null);
    }

    public void LoadSnapshotByPlayerId() {
        loadSnapshot(NFGPGames.getInstance().getPlayerId());
    }

    /**
     * Writes into the player's save (created if missing) and commits it.
     */
    public void writeSnapshot(String saveData, String callBackName) {
        if (mSaveName == null) {
            // Answers status 2 with no name until loadPlayerSnapshot has chosen a save.
            answer(callBackName, 2, null, null, null);
            return;
        }
        open(mSaveName, true, callBackName, saveData);
    }

    /**
     * Keeps the other device's version when isSaveConflict is true, this device's when false.
     */
    public void resolvedSnapshot(boolean isSaveConflict, String callBackName) {
        if (mConflict == null) {
            answer(callBackName, 2, null, null, null);
            return;
        }
        Snapshot keep = isSaveConflict ? mConflict.getConflictingSnapshot() : mConflict.getSnapshot();
        Task<SnapshotsClient.DataOrConflict<Snapshot>> task = getSnapshotsClient().resolveConflict(mConflict.getConflictId(), keep);
        // Cleared before the resolve finishes, so a second resolve fails at once with status 2; if
        // the resolve itself meets a new conflict, onOpened sets it again.
        mConflict = null;
        // The answer carries the kept snapshot's name and, with writeData null, its data read
        // back.
        task.addOnCompleteListener(t -> onOpened(t, keep.getMetadata().getUniqueName(), callBackName, null));
    }

    /**
     * Another player signed in: the kept conflict was not theirs.
     */
    public void changedPlayerSnapshot(String newSaveName) {
        mConflict = null;
        loadPlayerSnapshot(newSaveName, false);
    }

    public void showSavedGamesUI() {
        // Title "Saved games", with the add and delete buttons allowed and at most 5 saves listed.
        getSnapshotsClient().getSelectSnapshotIntent("Saved games", true, true, 5).addOnSuccessListener(intent -> {
            mActivity.startActivityForResult(intent, RC_SAVED_GAMES);
            // Keeps the saved-games screen from counting as a trip to the background.
            GameEntry.Activity().SetNotEnterBackground(true);
        });
    }

    /**
     * The saved-games screen's answer: the chosen save, or a new one, becomes the player's save.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes belong to other modules, and a cancelled screen gives null data.
        if (requestCode != RC_SAVED_GAMES || data == null) {
            return;
        }
        if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
            SnapshotMetadata metadata = data.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
            loadPlayerSnapshot(metadata.getUniqueName(), false);
        } else if (data.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
            // A new save is named by the player id, an underscore and the current time in
            // milliseconds.
            loadPlayerSnapshot(NFGPGames.getInstance().getPlayerId() + "_" + NFTimes.CurrentTimeMillis(), true);
        }
    }

    /**
     * Opens the save, then answers with its data, or writes writeData into it and commits first.
     */
    private void open(String saveName, boolean createIfMissing, String callBackName, String writeData) {
        getSnapshotsClient().open(saveName, createIfMissing).addOnCompleteListener(t -> onOpened(t, saveName, callBackName, writeData));
    }

    private void onOpened(Task<SnapshotsClient.DataOrConflict<Snapshot>> task, String saveName, String callBackName, String writeData) {
        try {
            if (!task.isSuccessful()) {
                NFDebug.LogE("nf_google_play_games_lib", "open snapshot error " + task.getException());
                answer(callBackName, 2, saveName, null, null);
            } else if (task.getResult().isConflict()) {
                mConflict = task.getResult().getConflict();
                answer(callBackName, 3, saveName, read(mConflict.getSnapshot()), read(mConflict.getConflictingSnapshot()));
            } else if (writeData == null) {
                Snapshot snapshot = task.getResult().getData();
                answer(callBackName, 1, saveName, read(snapshot), null);
            } else {
                Snapshot snapshot = task.getResult().getData();
                // On a successful commit the answer echoes writeData rather than reading the save
                // back.
                snapshot.getSnapshotContents().writeBytes(writeData.getBytes(StandardCharsets.UTF_8));
                getSnapshotsClient().commitAndClose(snapshot, SnapshotMetadataChange.EMPTY_CHANGE).addOnCompleteListener(c ->
                        answer(callBackName, c.isSuccessful() ? 1 : 2, saveName, writeData, null));
            }
        } catch (IOException e) {
            // A read that fails after a successful open still answers status 2, so the game always
            // gets a reply.
            NFDebug.LogE("nf_google_play_games_lib", "read snapshot error " + e);
            answer(callBackName, 2, saveName, null, null);
        }
    }

    private static String read(Snapshot snapshot) throws IOException {
        return new String(snapshot.getSnapshotContents().readFully(), StandardCharsets.UTF_8);
    }

    private static void answer(String callBackName, int status, String saveName, String saveData, String conflictData) {
        SaveGameData data = SaveGameData.Create();
        data.callBackName = callBackName;
        data.status = status;
        data.saveName = saveName;
        data.saveData = saveData;
        data.conflictData = conflictData;
        // Serialised before ToRecycle hands the object back to the pool, so the listener gets a
        // JSON copy, not the pooled object.
        String json = JSON.toJSONString(data);
        NFGPGames.getInstance().getListener().DoCustomCallBack(json);
        data.ToRecycle();
    }
}
