// Stand-in for the Play Games SDK (not served here).
package com.google.android.gms.games.snapshot;

import java.io.IOException;

public class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) { this.data = data.clone(); }
    public byte[] readFully() throws IOException { return data.clone(); }
    public boolean writeBytes(byte[] b) { data = b.clone(); return true; }
}
