package events;

import io.DataReader;

/** Handlers for server responses. */
public class ResponseHandlers {

    /** Drops the response */
    public static void ignore(DataReader data) {
    }
}
