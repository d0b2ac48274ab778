/*
 * Turns the Unity Ads initialisation callbacks into a future result. Success completes the future
 * with true; failure completes it with false and logs the SDK's message.
 */
package ahf.dummynation;

import com.badlogic.gdx.Gdx;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.concurrent.CompletableFuture;

@SuppressWarnings("rawtypes")
class UnityInitListener implements IUnityAdsInitializationListener {
    final GooglePlay game;
    final CompletableFuture future;

    UnityInitListener(GooglePlay game, CompletableFuture future) {
        this.game = game;
        this.future = future;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInitializationComplete() {
        future.complete(true);
    }

    @Override
    @SuppressWarnings({"NullableProblems", "unchecked"})
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Completing with false rather than exceptionally means anyone joining the future sees
        // false, not an exception.
        future.complete(false);
        Gdx.app.log("UNITY ADS", message);
    }
}
