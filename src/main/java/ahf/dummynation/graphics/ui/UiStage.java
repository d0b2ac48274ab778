package ahf.dummynation.graphics.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

/** The stage of the game's UI; made once, on the UI thread */
public class UiStage extends Stage {

    private static UiStage instance;

    public UiStage() {
        super(new ScreenViewport());
        instance              = this;
        EventHandlers.uiThread = Thread.currentThread();
    }

    public static UiStage get() {
        return instance;
    }
}
