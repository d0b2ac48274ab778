/*
 * Shows the freedom figure the game's rankings hold for a country, formatted with the freedom
 * stat's "0.0" pattern.
 */
package display;

import assets.Resources;

import game.GameContext;

import model.Country;
import model.StatType;

import widget.NumberLabel;

/** A country's freedom */
public class CountryIndicator extends NumberLabel {

    public CountryIndicator(String styleName) {
        super(Resources.skin(), styleName, StatType.FREEDOM.getFormat());
    }

    public void setCountry(Country country) {
        // Needs GameContext.load to have run first, since rankings stays null until then.
        setValue(GameContext.rankings.freedom.of(country));
    }
}
