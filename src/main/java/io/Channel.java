package io;

import java.util.concurrent.Future;

/** Sends frames to a peer. */
public interface Channel {

    /** Sends what the writer writes as one frame */
    Future<?> send(Writable writer);
}
