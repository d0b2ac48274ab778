// Stand-in for the game's server (not available here): answers each restore request on a local port.
package server;

import io.DataReader;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ThreadLocalRandom;

public class GameServerStandIn implements AutoCloseable {

    private final ServerSocket server = new ServerSocket(0);

    /** Status to answer; 0 is success */
    public volatile int    status;
    public volatile String lastToken;
    public volatile long   lastSyncToken;

    public GameServerStandIn() throws IOException {
        var thread = new Thread(this::accept, "GameServerStandIn");
        thread.setDaemon(true);
        thread.start();
    }

    /** host:port for Settings.server */
    public String address() {
        return "localhost:" + server.getLocalPort();
    }

    private void accept() {
        try {
            while (true) serve(server.accept());
        } catch (IOException e) {
            // closed
        }
    }

    private void serve(Socket socket) throws IOException {
        try (socket; var in = new DataInputStream(socket.getInputStream()); var out = new DataOutputStream(socket.getOutputStream())) {
            byte[] frame = new byte[in.readInt()];
            in.readFully(frame);
            var request = new DataReader(frame);
            boolean valid = request.readVarInt() == 17 & request.readVarInt() == 8 & request.readVarInt() == 6;
            lastToken     = request.readString();
            int answer    = valid && request.readVarInt() > 0 ? status : 1;
            var response  = ByteBuffer.allocate(9).put((byte) answer);
            if (answer == 0) response.putLong(lastSyncToken = ThreadLocalRandom.current().nextLong());
            out.writeInt(response.position());
            out.write(response.array(), 0, response.position());
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
