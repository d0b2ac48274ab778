/*
 * The Android entry activity: on creation it wraps itself in the GooglePlay platform and starts
 * GameApp with it under a default libGDX Android configuration.
 */
package ahf.dummynation;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import game.GameApp;

/** Starts the game with the Google Play platform. */
public class AndroidLauncher extends AndroidApplication {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built after super.onCreate so the platform gets an activity that is already set up.
        var platform = new GooglePlay(this);
        initialize(new GameApp(platform), new AndroidApplicationConfiguration());
    }
}
