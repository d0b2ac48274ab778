/*
 * Formats numbers through one DecimalFormat with US symbols, so the decimal separator is a period
 * whatever the device locale.
 */
package widget;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** Label showing a number in a DecimalFormat pattern */
public class FormattedLabel extends Label {

    private final DecimalFormat format;

    public FormattedLabel(Skin skin, String styleName, String decimalFormatPattern) {
        super("", skin, styleName);
        format = new DecimalFormat(decimalFormatPattern, DecimalFormatSymbols.getInstance(Locale.US));
    }

    public void setText(double value) {
        setText(format.format(value));
    }

    /** Formatted too; true if the text changed */
    @Override
    public boolean setText(int value) {
        String text = format.format(value);
        // When the formatted text is already shown, the label is left untouched and false is
        // returned.
        if (textEquals(text)) return false;
        setText(text);
        return true;
    }
}
