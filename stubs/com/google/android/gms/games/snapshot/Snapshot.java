// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games.snapshot;

public class Snapshot {
    /** Name it was opened under. */
    public final String name;
    private final SnapshotContents contents;

    public Snapshot(String name, byte[] data) { this.name = name; contents = new SnapshotContents(data); }
    public SnapshotContents getSnapshotContents() { return contents; }
}
