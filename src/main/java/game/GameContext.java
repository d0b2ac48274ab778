package game;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import event.EventBus;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.ScheduledExecutorService;

import model.Country;
import model.Difficulty;
import model.Diplomacy;
import model.PlayerProfile;
import model.Rankings;

import platform.AdRotation;
import platform.Platform;

import services.GameServer;

/** The running game's shared state. */
public final class GameContext {

    public static Platform                 platform;
    public static Skin                     skin;
    public static PlayerProfile            profile;
    public static GameServer               server = new GameServer();
    public static Screen                   screen;
    public static AdRotation<?>            interstitials;
    public static AdRotation<?>            rewardedAds;
    public static ScheduledExecutorService scheduler;
    public static ExecutorService          executor;
    public static Difficulty               difficulty = Difficulty.NORMAL;
    public static Array<Country>           countries;
    public static Rankings                 rankings;
    public static Diplomacy                diplomacy;
    public static Controller               controller = new Controller();

    private GameContext() {
    }

    /** Loads a game made of these countries */
    public static void load(Array<Country> loaded) {
        countries = loaded;
        rankings  = new Rankings(loaded);
        diplomacy = new Diplomacy();
    }

    public static boolean isLoaded() {
        return countries != null;
    }

    /** Ads are off once "NO_ADS" is set in the profile */
    public static boolean adsDisabled() {
        return profile != null && profile.store.getInt("NO_ADS", 0) > 0;
    }

    /** Runs the task on the UI thread once the game has started */
    public static void post(Runnable task) {
        EventBus.DEFAULT.post(task);
    }

    /** For blocking work off the UI thread */
    public static Executor backgroundExecutor() {
        return ForkJoinPool.commonPool();
    }

    /** Receives the player's choices on the map. */
    public static class Controller {

        public Country selected;

        public void selectCountry(Country country) {
            selected = country;
        }
    }
}
