package platform;

import com.badlogic.gdx.ApplicationLogger;

/** The logger a platform installs for the game. */
public interface PlatformLogger extends ApplicationLogger {
}
