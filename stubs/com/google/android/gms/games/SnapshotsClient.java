// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games;

import com.google.android.gms.games.snapshot.*;
import com.google.android.gms.tasks.Task;
import java.util.*;

public class SnapshotsClient {
    /** Snapshot name -> last committed bytes; tests may read or seed it. */
    public static final Map<String, byte[]> saved = new HashMap<>();
    /** Names open and not yet closed; opening one again fails. */
    public static final Set<String> open = new HashSet<>();

    /** An opened snapshot; never a conflict here. */
    public static class DataOrConflict<T> {
        private final T data;

        DataOrConflict(T data) { this.data = data; }
        public T getData() { return data; }
        public boolean isConflict() { return false; }
        public SnapshotConflict getConflict() { return null; }
    }

    /** Two versions of one snapshot. */
    public interface SnapshotConflict { String getConflictId(); Snapshot getSnapshot(); }

    public Task<DataOrConflict<Snapshot>> open(String name, boolean create, int conflictPolicy) {
        return PlayGames.call(() -> {
            byte[] data = saved.get(name);
            if (data == null && !create || !open.add(name)) throw new Exception("Can't open " + name);
            return new DataOrConflict<>(new Snapshot(name, data == null ? new byte[0] : data));
        });
    }

    public Task<Void> commitAndClose(Snapshot s, SnapshotMetadataChange change) {
        return PlayGames.call(() -> { saved.put(s.name, s.getSnapshotContents().readFully()); open.remove(s.name); return null; });
    }

    public Task<Void> discardAndClose(Snapshot s) { open.remove(s.name); return PlayGames.call(() -> null); }

    public Task<Void> resolveConflict(String id, Snapshot s) { return commitAndClose(s, SnapshotMetadataChange.EMPTY_CHANGE); }
}
