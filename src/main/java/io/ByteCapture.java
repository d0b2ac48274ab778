/*
 * Runs a Writable against a DataWriter backed by an in-memory stream and returns that stream, so
 * callers get the written bytes without touching a file or socket.
 */
package io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** Collects what a writer writes. */
public class ByteCapture {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    public static ByteCapture capture(Writable writer) throws IOException {
        var capture = new ByteCapture();
        writer.write(new DataWriter(capture.bytes));
        return capture;
    }

    /** The bytes written */
    public ByteArrayOutputStream finish() {
        return bytes;
    }
}
