package ahf.dummynation;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.games.PlayGames;
import com.google.android.ump.ConsentInformation;

import game.GameContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as on a device; run alone, this is the README's start command. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void starts() throws Exception {
        AppRun.reset();
        var run = new AppRun();
        assertSame(run.activity, Gdx.app);
        assertSame(run.activity, run.platform.getActivity());
        assertNotNull(GameContext.profile);
        assertEquals(PlayGames.player.getPlayerId(), run.platform.getPlayerId());
        assertEquals("the consent request posted at start ran", ConsentInformation.ConsentStatus.REQUIRED, ConsentInformation.status);
        System.out.println("STARTED player " + run.platform.getPlayerId() + " (" + run.platform.getAvatarKey() + "), consent status " + ConsentInformation.status);

        // The first ad asked for shows the consent form; once agreed, the ad units are built
        assertFalse(run.platform.requestAds(true));
        run.frames(2);
        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, ConsentInformation.status);
        assertTrue(run.platform.requestAds(false));
        System.out.println("STARTED consent status " + ConsentInformation.status + ", ads built: interstitials "
                + (GameContext.interstitials != null) + ", rewarded " + (GameContext.rewardedAds != null));
        run.stop();
    }
}
