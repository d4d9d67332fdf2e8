// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * Saved games kept in memory by name. A version that another device committed may be waiting
 * (putOtherDeviceVersion): opening that save then gives a conflict until it is resolved.
 */
public class SnapshotsClient {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";
    public static final String EXTRA_SNAPSHOT_NEW = "com.google.android.gms.games.SNAPSHOT_NEW";
    private static final Map<String, byte[]> sSaves = new HashMap<>(), sOtherDevice = new HashMap<>();

    public static void putOtherDeviceVersion(String name, byte[] data) {
        sOtherDevice.put(name, data);
    }

    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound) {
        return PlayGames.answer(() -> {
            byte[] data = sSaves.get(fileName);
            if (data == null) {
                if (!createIfNotFound) {
                    throw new IllegalStateException("No snapshot " + fileName);
                }
                sSaves.put(fileName, data = new byte[0]);
            }
            byte[] other = sOtherDevice.get(fileName);
            return other == null ? new DataOrConflict<>(new Snapshot(fileName, data), null)
                    : new DataOrConflict<>(null, new SnapshotConflict(fileName, new Snapshot(fileName, data), new Snapshot(fileName, other)));
        });
    }

    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return PlayGames.answer(() -> {
            sSaves.put(snapshot.getMetadata().getUniqueName(), snapshot.getSnapshotContents().readFully());
            return snapshot.getMetadata();
        });
    }

    /** The chosen version becomes the save and the waiting one is dropped. */
    public Task<DataOrConflict<Snapshot>> resolveConflict(String conflictId, Snapshot snapshot) {
        return PlayGames.answer(() -> {
            sSaves.put(conflictId, snapshot.getSnapshotContents().readFully());
            sOtherDevice.remove(conflictId);
            return new DataOrConflict<>(snapshot, null);
        });
    }

    /** The saved-games screen; its result names the chosen save (EXTRA_SNAPSHOT_METADATA) or asks for a new one. */
    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return PlayGames.answer(() -> new Intent("com.google.android.gms.games.SHOW_SELECT_SNAPSHOT").putExtra("title", title));
    }

    public static class DataOrConflict<T> {
        private final T mData;
        private final SnapshotConflict mConflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            mData = data;
            mConflict = conflict;
        }

        public boolean isConflict() {
            return mConflict != null;
        }

        public T getData() {
            return mData;
        }

        public SnapshotConflict getConflict() {
            return mConflict;
        }
    }

    /** getSnapshot() is this device's version, getConflictingSnapshot() the other device's. */
    public static class SnapshotConflict {
        private final String mConflictId;
        private final Snapshot mSnapshot, mConflictingSnapshot;

        SnapshotConflict(String conflictId, Snapshot snapshot, Snapshot conflictingSnapshot) {
            mConflictId = conflictId;
            mSnapshot = snapshot;
            mConflictingSnapshot = conflictingSnapshot;
        }

        public String getConflictId() {
            return mConflictId;
        }

        public Snapshot getSnapshot() {
            return mSnapshot;
        }

        public Snapshot getConflictingSnapshot() {
            return mConflictingSnapshot;
        }
    }
}
