package widget;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Formatted label showing a dash for no value (NaN or infinite) */
public class NumberLabel extends FormattedLabel {

    public NumberLabel(Skin skin, String styleName, String decimalFormatPattern) {
        super(skin, styleName, decimalFormatPattern);
    }

    public NumberLabel setValue(double value) {
        if (Double.isFinite(value)) setText(value);
        else                        setText("-");
        return this;
    }

    /** At most one decimal, no grouping, e.g. 1234.5 */
    public static String formatNumber(double value) {
        if (!Double.isFinite(value)) return "-";
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
