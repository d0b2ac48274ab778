/*
 * Supplies composite background styles for grid tables in which each block of three columns is
 * drawn as its own bordered exchange panel. MultiExchangeStyle keeps parallel lists of
 * ExchangeStyle and color, one pair per block, and maps each table cell to its block and to a
 * local 3x3 position. ExchangeStyle picks per-country border drawables for the edges it was told
 * to show and falls back to the country's exchange grid style for all other cells.
 */
package ahf.dummynation.graphics.ui;

import assets.Resources;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.GridTable;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Array;

import model.Country;

/** Set of more complex styles for tables */
public class TableStyle {
    
    /** Multiple exchange background style for a single table */
    public static class MultiExchangeStyle implements GridTable.StyleFunction, GridTable.ColorFunction {
        
        /**
         * Parallel lists: index i holds the style and color for columns 3i to 3i+2, and add keeps
         * both lists the same length.
         */
        private final Array<ExchangeStyle> exchanges = new Array<>();
        private final Array<Color>         colors    = new Array<>();
        
        /** Add exchange style for the next block of three columns */
        public void add(ExchangeStyle exchange, Color color) {
            exchanges.add(exchange);
            colors   .add(color);
        }
        
        public void add(ExchangeStyle exchange) {
            add(exchange, null);
        }
        
        @Override
        public Drawable background(int x, int y, int w, int h) {
            // The column picks the block, and both coordinates are reduced mod 3; for example, x 7
            // and y 4 use exchange 2 at local (1, 1), so the pattern repeats every three rows.
            return exchanges.get(x / 3).background(x % 3, y % 3, 3, 3);
        }

        @Override
        public Color color(int x, int y, int w, int h) {
            // This variant gives no color; block colors come from the two-argument form.
            return null;
        }

        @Override
        public Color color(int x, int y) {
            // Returns null for blocks that were added without a color.
            return colors.get(x / 3);
        }
    }
    
    /** Exchange background with single style but multiple sub-parts */
    public static class ExchangeStyle extends GridTable.GridStyle {
        
        private GridTable.GridStyle style;
        private boolean             bottom;
        private boolean             left;
        private boolean             top;
        /**
         * Country passed to every resource lookup; it may be null.
         */
        private Country             selected;
        
        /** Initialize style showing only the top part */
        public ExchangeStyle() {
            this(false, false, true);
        }
        
        /** Set parts we want displayed */
        public ExchangeStyle(boolean bottom, boolean left) {
            this(bottom, left, true);
        }
        
        /** Set parts we want displayed */
        public ExchangeStyle(boolean bottom, boolean left, boolean top) {
            setStyle(null, bottom, left, top);
        }
        
        /** Set parts we want displayed */
        public void setStyle(Country country, boolean bottom, boolean left, boolean top) {
            this.bottom = bottom;
            this.left   = left;
            this.top    = top;
            setStyle(country);
        }
        
        /** Set style based on selected */
        public void setStyle(Country selected) {
            this.selected = selected;
            style = Resources.countryStyle("exchange", selected, GridTable.GridStyle.class);
        }

        @Override
        public Drawable background(int x, int y, int w, int h) {
            // If the lookup gave no style, it is retried with no country before being used.
            if (style == null) setStyle(null);
            // Only these cells get edge drawables: left at (1, 0), the bottom pieces at (2, 0) and
            // (2, 1), and the top pieces at (0, 0) and (0, 1); every other cell uses the grid
            // style.
            if (left   && x == 1 && y == 0)     return Resources.countryDrawable("exchangeb-left",         selected);
            if (bottom && x == 2) {
                if (y == 0) return Resources.countryDrawable("exchangeb-bottom-left",  selected);
                if (y == 1) return Resources.countryDrawable("exchangeb-bottom",       selected);
            }
            if (top && x == 0) {
                if (y == 0) return Resources.countryDrawable("exchangeb-top-left",     selected);
                if (y == 1) return Resources.countryDrawable("exchangeb-top",          selected);
            }
            return style.background(x, y, 3, 3);
        }
    }
    
}
