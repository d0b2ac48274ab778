package model;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/** Settings read from settings.properties on the class path. */
public class Settings {

    /** host:port of the game server; empty for none */
    public static String server = "";

    public static void init() {
        var properties = new Properties();
        try (InputStream in = Settings.class.getResourceAsStream("/settings.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server = properties.getProperty("server", "");
    }
}
