/*
 * Opens a blocking TCP socket and at once starts a daemon reader thread. send() captures a
 * Writable into bytes and writes a four-byte big-endian length and then the bytes. send() is
 * synchronized so frames from different threads never interleave, and it returns a future that is
 * already complete or already failed. The reader reads the same framing in a loop and hands each
 * frame to GameContext.server on its own thread. Any IOException, such as the socket closing, ends
 * the loop.
 */
package ahf.gdx.utils;

import game.GameContext;

import io.ByteCapture;
import io.Channel;
import io.DataReader;
import io.Writable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;

/** A TCP connection to the game server; frames are an int length and the bytes. */
public class Connection implements Channel {

    private final Socket           socket;
    private final DataOutputStream out;

    public Connection(String host, int port) throws IOException {
        socket = new Socket(host, port);
        out    = new DataOutputStream(socket.getOutputStream());
        var reader = new Thread(this::readResponses, "Connection");
        // As a daemon, the reader does not keep the JVM alive once other threads finish.
        reader.setDaemon(true);
        reader.start();
    }

    @Override
    public synchronized Future<?> send(Writable writer) {
        try {
            byte[] frame = ByteCapture.capture(writer).finish().toByteArray();
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
            // The write is finished before the return, so the future is already done.
            return CompletableFuture.completedFuture(null);
        } catch (IOException e) {
            return CompletableFuture.failedFuture(e);
        }
    }

    /** Hands each response frame to GameContext.server until the socket closes */
    private void readResponses() {
        try (var in = new DataInputStream(socket.getInputStream())) {
            while (true) {
                // readInt blocks until four bytes arrive; end of stream throws EOFException, which
                // ends the loop.
                byte[] frame = new byte[in.readInt()];
                in.readFully(frame);
                // Runs on the reader thread, not the UI thread.
                GameContext.server.onResponse(new DataReader(frame));
            }
        } catch (IOException e) {
            // closed
        }
    }
}
