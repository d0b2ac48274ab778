/*
 * Builds a column of three parts: a header grid of titles, a body grid inside a scroll pane, and a
 * footer grid. The model is bound to the body, where it lays out its rows. Clicking a SortHeader
 * hands the model a comparator, and the model sorts asynchronously and lays the rows out again.
 * Before each layout, unless turned off, ColumnLayout gives every column the widest cell width
 * across all three grids so the separate tables line up.
 */
package ahf.gdx.ui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.GridTable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import java.util.Comparator;

/** Table with a header of sortable columns, a scrolling body of the model's rows and a footer */
public class SortTable<T> extends Table {

    private final GridTable                        header, body, footer;
    private final ScrollPane                       scrollPane;
    private final GridTable.AsyncSortTableModel<T> model;
    private final ColumnLayout                     columnLayout = new ColumnLayout();
    /**
     * The last header clicked, kept so a second click on it reverses the order.
     */
    private SortHeader                             selected;

    public SortTable(Skin skin, GridTable.AsyncSortTableModel<T> model, GridTable.StyleFunction header,
                     GridTable.RowStyle body, GridTable.StyleFunction footer) {
        super(skin);
        this.model  = model;
        this.header = new GridTable(header);
        this.body   = new GridTable(body);
        this.footer = new GridTable(footer);
        scrollPane  = new ScrollPane(this.body, skin);
        // Binding lays out any rows the model already holds and tints body rows by their colours.
        model.bind(this.body);
        align(Align.topLeft);
        add(this.header).left().row();
        add(scrollPane).left().growY().row();
        add(this.footer).left();
    }

    @Override
    public void layout() {
        // Runs before super.layout so the min widths it sets take effect in this same pass.
        if (columnLayout.autoadjust) columnLayout.readjust();
        super.layout();
    }

    public Cell<Label> addColumn(String title) {
        return header.add(new Label(title, getSkin()));
    }

    public Cell<SortHeader> addSortColumn(String title, String labelStyle, Comparator<T> comparator) {
        return header.add(new SortHeader(title, labelStyle, comparator));
    }

    public GridTable footer() {
        return footer;
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public ColumnLayout getColumnLayout() {
        return columnLayout;
    }

    public GridTable.AsyncSortTableModel<T> getModel() {
        return model;
    }

    /** Column title: a click sorts the rows by its comparator, the next one reverses the order */
    public class SortHeader extends Label {

        private final Comparator<T> comparator;
        private boolean             reversed;

        public SortHeader(String title, String labelStyle, Comparator<T> comparator) {
            super(title, SortTable.this.getSkin(), labelStyle);
            this.comparator = comparator;
            addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    select();
                }
            });
        }

        public void select() {
            // Example: the first click on A gives ascending order, because selected is not A. A
            // second click gives reversed = true, and a third gives false again. Clicking B and
            // then A starts A ascending.
            reversed = selected == this && !reversed;
            selected = this;
            // The model keeps this comparator, so its later plain sort() calls reuse it.
            model.sort(reversed ? comparator.reversed() : comparator);
        }
    }

    /** Gives header, body and footer columns one width each: that of the column's widest cell */
    public class ColumnLayout {

        private boolean autoadjust = true;

        /** Whether to readjust on every layout */
        public void setAutoadjust(boolean autoadjust) {
            this.autoadjust = autoadjust;
        }

        public void readjust() {
            GridTable[] tables = {header, body, footer};
            // The header's column count bounds the array; body or footer cells in further columns
            // are ignored.
            float[]     widths = new float[header.getColumns()];
            for (GridTable table : tables) {
                for (Cell<?> cell : table.getCells()) {
                    int column = cell.getColumn();
                    // Widths include the cell's left and right padding, so cells with different
                    // padding compare fairly. Example: pref 40 with padX 8 counts as 48.
                    if (column < widths.length) widths[column] = Math.max(widths[column], cell.getPrefWidth() + cell.getPadX());
                }
            }
            for (GridTable table : tables) {
                for (Cell<?> cell : table.getCells()) {
                    // The padding is taken back off to get the content width. Example: a widest
                    // column of 48 gives a cell with padX 4 a min width of 44. Out-of-range
                    // columns get 0.
                    float width = cell.getColumn() < widths.length ? widths[cell.getColumn()] - cell.getPadX() : 0;
                    // Unchanged cells are skipped, so a settled layout does not invalidate the
                    // hierarchy again on every pass.
                    if (width == 0 || cell.getMinWidth() == width) continue;
                    cell.minWidth(width);
                    // Invalidating the hierarchy makes the enclosing tables size again for the new
                    // width.
                    table.invalidateHierarchy();
                }
            }
        }
    }
}
