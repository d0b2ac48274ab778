/*
 * Fills an ad panel with one button labelled with the watch-ad text; pressing it asks
 * GameContext.rewardedAds to show its next loaded rewarded ad.
 */
package mobile;

import ahf.dummynation.graphics.ui.AdPanel;

import assets.UiText;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import game.GameContext;

/** Ad panel content on phones: a button showing a rewarded ad */
public class MobileAdContent implements AdPanel.Content {

    private final AdPanel panel;

    public MobileAdContent(AdPanel panel) {
        this.panel = panel;
    }

    @Override
    public void fill() {
        TextButton button = new TextButton(UiText.watch_ad, panel.getSkin());
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // While rewardedAds is still null the press does nothing; when no ad is loaded,
                // show returns without showing one.
                if (GameContext.rewardedAds != null) GameContext.rewardedAds.show();
            }
        });
        panel.add(button);
    }
}
