/*
 * Reads the game server as host:port from Settings.server and opens connections to it. It hands
 * each response it receives to whichever handler was set last; until one is set, responses are
 * ignored. The handler and the sync token are volatile, so a thread delivering responses sees
 * writes made on other threads.
 */
package services;

import ahf.gdx.utils.Connection;

import events.ResponseHandlers;

import io.DataReader;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Consumer;

import model.Settings;

/** The game server named in Settings; its responses go to the current handler. */
public class GameServer {

    public volatile long syncToken;

    private volatile Consumer<DataReader> responseHandler = ResponseHandlers::ignore;

    /** Whether no server is set */
    public boolean isEmpty() {
        return Settings.server.isEmpty();
    }

    public void setResponseHandler(Consumer<DataReader> responseHandler) {
        this.responseHandler = responseHandler;
    }

    public void onResponse(DataReader data) {
        responseHandler.accept(data);
    }

    public Connection connect() {
        // Splitting at the last colon turns "localhost:5000" into host "localhost" and port 5000.
        int colon = Settings.server.lastIndexOf(':');
        try {
            return new Connection(Settings.server.substring(0, colon), Integer.parseInt(Settings.server.substring(colon + 1)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
