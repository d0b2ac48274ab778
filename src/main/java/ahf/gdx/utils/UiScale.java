package ahf.gdx.utils;

import com.badlogic.gdx.Gdx;

/** Sizes in screen density units, and short texts for the UI. */
public class UiScale {

    public static float scale(float value) {
        return value * Gdx.graphics.getDensity();
    }

    /** At most max characters of the text */
    public static String truncate(String text, int max) {
        return text.length() > max ? text.substring(0, max) : text;
    }

    /** A line telling what the error was */
    public static String describe(Throwable error) {
        return error.getMessage() == null ? error.getClass().getSimpleName() : error.getClass().getSimpleName() + ": " + error.getMessage();
    }
}
