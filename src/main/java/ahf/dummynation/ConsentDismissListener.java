/*
 * Handles the consent form closing. It clears the game's showing flag, loads ad units on the UI
 * thread if the form reported an error, and reloads the form without showing it.
 */
package ahf.dummynation;

import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {
    final GooglePlay game;

    ConsentDismissListener(GooglePlay game) {
        this.game = game;
    }

    @Override
    public void onConsentFormDismissed(@Nullable FormError formError) {
        // Cleared first so shouldShowAds in GooglePlay stops extending its wait.
        game.consentFormShowing = false;
        if (formError != null) {
            GooglePlay.log("GDPR", formError.getMessage());
            game.execute(() -> showAdsAfterDismiss(game));
        }

        // Reload the consent form without showing it
        game.loadConsentForm(false);
    }

    private static void showAdsAfterDismiss(GooglePlay game) {
        game.loadAdUnits();
    }
}
