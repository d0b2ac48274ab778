package ahf.dummynation;

import static android.os.Looper.getMainLooper;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.Array;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.ump.ConsentInformation;

import event.EventBus;

import game.GameContext;

import java.lang.reflect.Field;
import java.util.List;

import java.nio.IntBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import services.OnlineServices;

import org.mockito.stubbing.Answer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as on a device: the launcher, then the GL thread's part (a GL stand-in, create(), frames). */
final class AppRun {

    final ActivityController<AndroidLauncher> controller;
    final AndroidLauncher                     activity;
    final GooglePlay                          platform;

    private static final Player PLAYER = PlayGames.player;
    private static Application  lifecycleApp;

    AppRun() throws ReflectiveOperationException {
        this(false);
    }

    /** fromStore: installed by the Play Store */
    AppRun(boolean fromStore) throws ReflectiveOperationException {
        ShadowLog.stream = System.out;
        // Handlers of an earlier run would take what this run posts
        for (Field bus : EventBus.class.getFields()) {
            for (String list : new String[] {"handlers", "pending"}) {
                Field field = EventBus.class.getDeclaredField(list);
                field.setAccessible(true);
                ((List<?>) field.get(bus.get(null))).clear();
            }
        }
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("ahf.dummynation", fromStore ? "com.android.vending" : null);
        // androidx.startup's part: once for each application, as in a real app
        if (lifecycleApp != RuntimeEnvironment.getApplication()) ProcessLifecycleOwner.init$lifecycle_process_release(lifecycleApp = RuntimeEnvironment.getApplication());
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        activity   = controller.get();
        // Shaders compile and link; the rest answers 0, false or null
        Gdx.gl = Gdx.gl20 = mock(GL20.class);
        when(Gdx.gl.glCreateShader(anyInt())).thenReturn(1);
        when(Gdx.gl.glCreateProgram()).thenReturn(1);
        Answer<?> ok = call -> ((IntBuffer) call.getArgument(2)).put(0, 1);
        doAnswer(ok).when(Gdx.gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
        doAnswer(ok).when(Gdx.gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
        activity.getApplicationListener().create();
        platform = (GooglePlay) GameContext.platform;
        frames(2);
    }

    /** Puts the game's and the stand-ins' static state back as at a first start */
    static void reset() {
        GameContext.countries = null;
        GameContext.interstitials = GameContext.rewardedAds = null;
        ConsentInformation.status = ConsentInformation.ConsentStatus.UNKNOWN;
        SnapshotsClient.saved.clear();
        SnapshotsClient.open.clear();
        LeaderboardsClient.boards.clear();
        AchievementsClient.unlocked.clear();
        PlayGames.player = PLAYER;
        GamesSignInClient.signedIn = true;
        GoogleApiAvailability.status = ConnectionResult.SUCCESS;
        GoogleApiAvailability.installable = true;
        OnlineServices.available = false;
        MobileAds.failLoads = false;
    }

    /** Idles the UI thread, runs what was posted to the GL thread and draws a frame */
    void frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(getMainLooper()).idle();
            var posted = new Array<Runnable>();
            synchronized (activity.getRunnables()) {
                posted.addAll(activity.getRunnables());
                activity.getRunnables().clear();
            }
            posted.forEach(Runnable::run);
            activity.getApplicationListener().render();
        }
    }

    /** Frames until the condition holds, at most about 10 s */
    void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(20);
        }
    }

    /** The app leaves: the process lifecycle hears of it 700 ms later */
    void stop() {
        controller.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(700));
    }
}
