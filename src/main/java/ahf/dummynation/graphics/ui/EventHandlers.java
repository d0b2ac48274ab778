package ahf.dummynation.graphics.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Action;

/** Runs work on the UI thread from any thread */
public final class EventHandlers {

    /** The thread that made the UI stage */
    static volatile Thread uiThread;

    private EventHandlers() {
    }

    /** Runs on the UI thread at the start of the next frame */
    public static void postRunnable(Runnable task) {
        Gdx.app.postRunnable(task);
    }

    /** Runs on the UI thread a frame after postRunnable would */
    public static void runLater(Runnable task) {
        Gdx.app.postRunnable(() -> Gdx.app.postRunnable(task));
    }

    /** Runs at once on the UI thread, else posts */
    public static void dispatch(Runnable task) {
        if (Thread.currentThread() == uiThread) task.run();
        else                                     postRunnable(task);
    }

    /** Adds to the UI stage, on the UI thread */
    public static void addAction(Action action) {
        dispatch(() -> getStage().addAction(action));
    }

    public static UiStage getStage() {
        return UiStage.get();
    }
}
