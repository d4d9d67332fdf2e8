// Plain stand-in of Google Play Games services for this SDK's code; not the vendor's SDK.
package com.google.android.gms.games.snapshot;

/** An open save: its name and a copy of its data. */
public class Snapshot {
    private final SnapshotMetadata mMetadata;
    private final SnapshotContents mContents;

    public Snapshot(String uniqueName, byte[] data) {
        mMetadata = new SnapshotMetadata(uniqueName);
        mContents = new SnapshotContents(data);
    }

    public SnapshotMetadata getMetadata() {
        return mMetadata;
    }

    public SnapshotContents getSnapshotContents() {
        return mContents;
    }
}
