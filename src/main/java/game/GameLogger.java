/*
 * Adds an uncaught-error hook for Android: install wraps whatever default handler is already set,
 * so an uncaught error is first written to the Android log under the activity's class name and
 * then still passed to the previous handler, if there was one.
 */
package game;

import android.app.Activity;
import android.util.Log;

import com.badlogic.gdx.backends.android.AndroidApplicationLogger;

import platform.PlatformLogger;

/** Logs to the Android log. */
public class GameLogger extends AndroidApplicationLogger implements PlatformLogger {

    /** Logs uncaught errors before the previous handler gets them */
    public static void install(Activity activity) {
        var tag      = activity.getClass().getSimpleName();
        var previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(tag, "Uncaught error in " + thread.getName(), error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }
}
