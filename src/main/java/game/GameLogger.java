package game;

import android.app.Activity;
import android.util.Log;

import platform.PlatformLogger;

/** Logs to the Android log. */
public class GameLogger implements PlatformLogger {

    /** Logs uncaught errors before the previous handler gets them */
    public static void install(Activity activity) {
        var tag      = activity.getClass().getSimpleName();
        var previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            Log.e(tag, "Uncaught error in " + thread.getName(), error);
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }

    @Override
    public void log(String tag, String message) {
        Log.i(tag, message);
    }

    @Override
    public void log(String tag, String message, Throwable exception) {
        Log.i(tag, message, exception);
    }

    @Override
    public void error(String tag, String message) {
        Log.e(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable exception) {
        Log.e(tag, message, exception);
    }

    @Override
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }

    @Override
    public void debug(String tag, String message, Throwable exception) {
        Log.d(tag, message, exception);
    }
}
