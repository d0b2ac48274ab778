/*
 * Starts the game on the libGDX lifecycle: create fills the shared GameContext state, sends input
 * to the UI stage, starts two daemon single-thread executors and loads the profile, and render
 * then clears the screen and advances and draws the stage each frame. The platform is stored in
 * GameContext before anything else because PlayerProfile.load reads it from there to merge the
 * cloud save.
 */
package game;

import ahf.dummynation.graphics.ui.EventHandlers;
import ahf.dummynation.graphics.ui.UiStage;

import assets.Resources;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.utils.ScreenUtils;

import event.EventBus;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import model.PlayerProfile;

import platform.Platform;

/** The game's libGDX listener: sets up the shared state and draws the UI stage. */
public class GameApp extends ApplicationAdapter {

    private final Platform platform;
    private UiStage        stage;

    public GameApp(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        GameContext.platform = platform;
        platform.createLogger();
        GameContext.skin = Resources.skin();
        stage = new UiStage();
        Gdx.input.setInputProcessor(stage);
        // Daemon threads, so these executors do not keep the JVM running once the app's other
        // threads end.
        ThreadFactory daemon = r -> {
            var thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        };
        GameContext.executor  = Executors.newSingleThreadExecutor(daemon);
        GameContext.scheduler = Executors.newSingleThreadScheduledExecutor(daemon);
        PlayerProfile.load();
        GameContext.screen = new ScreenAdapter();
        // What the platform posted so far, such as its consent request, runs from here on
        EventBus.DEFAULT.listen(Runnable::run, EventHandlers::postRunnable);
        Gdx.app.log("GAME", "Started on " + platform.getPlatformName() + ", player " + platform.getPlayerId());
    }

    @Override
    public void resize(int width, int height) {
        // The true argument recentres the camera on the resized viewport.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void dispose() {
        platform.dispose();
    }
}
