package display;

import assets.Resources;

import widget.NumberLabel;

/** A growth rate as a signed percent, e.g. +1.5% for 0.015 */
public class GrowthLabel extends NumberLabel {

    public GrowthLabel(String styleName) {
        super(Resources.skin(), styleName, "+0.0%;-0.0%");
    }

    @Override
    public GrowthLabel setValue(double value) {
        super.setValue(value);
        return this;
    }
}
