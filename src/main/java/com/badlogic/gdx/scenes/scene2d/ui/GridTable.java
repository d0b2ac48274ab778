package com.badlogic.gdx.scenes.scene2d.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import java.util.Comparator;
import java.util.concurrent.Executor;

/** Table drawing one background per cell from a style function, tinted by a colour function */
public class GridTable extends Table {

    private final StyleFunction style;
    private ColorFunction       colors;
    private final Color         tint = new Color();

    public GridTable(StyleFunction style) {
        this.style = style;
        if (style instanceof ColorFunction) colors = (ColorFunction) style;
        align(Align.topLeft);
    }

    /** Tints the cells unless the style does */
    public void setColorFunction(ColorFunction colors) {
        if (!(style instanceof ColorFunction)) this.colors = colors;
    }

    @Override
    protected void drawBackground(Batch batch, float parentAlpha, float x, float y) {
        super.drawBackground(batch, parentAlpha, x, y);
        int columns = getColumns(), rows = getRows();
        for (Cell<?> cell : getCells()) {
            int      column     = cell.getColumn(), row = cell.getRow();
            Drawable background = style.background(column, row, columns, rows);
            if (background == null) continue;
            Color color = colors == null ? null : colors.color(column, row, columns, rows);
            if (color == null && colors != null) color = colors.color(column, row);
            tint.set(getColor()).mul(color == null ? Color.WHITE : color).a *= parentAlpha;
            batch.setColor(tint);
            // Cells lie from the top left corner (see align), column after column, row after row
            float left = getPadLeft(), top = getHeight() - getPadTop(), width = 0;
            for (int i = 0; i < column; i++) left += getColumnWidth(i);
            for (int i = 0; i < row; i++)    top  -= getRowHeight(i);
            for (int i = column; i < Math.min(column + cell.getColspan(), columns); i++) width += getColumnWidth(i);
            background.draw(batch, x + left, y + top - getRowHeight(row), width, getRowHeight(row));
        }
    }

    /** Background of a cell: x, y = column, row; width, height = the column and row counts */
    public interface StyleFunction {

        Drawable background(int x, int y, int width, int height);
    }

    /** Tint of a cell; null = none */
    public interface ColorFunction {

        /** Null falls back to color(x, y) */
        default Color color(int x, int y, int w, int h) {
            return null;
        }

        Color color(int x, int y);
    }

    /** Skin style: corners, edges and centre of a grid */
    public static class GridStyle implements StyleFunction {

        public Drawable topLeft, top, topRight, left, center, right, bottomLeft, bottom, bottomRight;

        @Override
        public Drawable background(int x, int y, int w, int h) {
            int c = x == 0 ? 0 : x == w - 1 ? 2 : 1;
            if (y == 0)     return c == 0 ? topLeft    : c == 1 ? top    : topRight;
            if (y == h - 1) return c == 0 ? bottomLeft : c == 1 ? bottom : bottomRight;
            return c == 0 ? left : c == 1 ? center : right;
        }
    }

    /** Skin style: the same background on every row, by column */
    public static class RowStyle implements StyleFunction {

        public Drawable left, center, right;

        @Override
        public Drawable background(int x, int y, int w, int h) {
            return x == 0 ? left : x == w - 1 ? right : center;
        }
    }

    /** One row of a table model, showing one object */
    public abstract static class RowModel<T> {

        /** Row tint, null for none */
        public Color color;

        private final T object;
        private int     index;

        public RowModel(T object) {
            this.object = object;
        }

        /** Adds the row's cells in column order with add(actor, table) */
        protected abstract void model(T object, GridTable table);

        protected <A extends Actor> Cell<A> add(A actor, GridTable table) {
            return table.add(actor);
        }

        /** Called when the row is laid out at its index */
        protected void positionChanged() {
        }

        /** Shows the object's current values */
        public void update() {
        }

        public int getIndex() {
            return index;
        }

        public T getObject() {
            return object;
        }
    }

    /** Rows of a table, sorted on an executor and laid out on the UI thread */
    public abstract static class AsyncSortTableModel<T> {

        private final Executor           executor;
        private final Array<RowModel<T>> rows = new Array<>();
        private GridTable                table;
        private Comparator<T>            comparator;

        public AsyncSortTableModel(Executor executor) {
            this.executor = executor;
        }

        protected abstract RowModel<T> createRow(T object);

        /** Lays the rows out in the table, tinted by their colours */
        public void bind(GridTable table) {
            this.table = table;
            table.setColorFunction((x, y) -> y < rows.size ? rows.get(y).color : null);
            layoutRows();
        }

        public void row(T object) {
            RowModel<T> row = createRow(object);
            rows.add(row);
            row.index = rows.size - 1;
            row.positionChanged();
            if (table == null) return;
            row.model(object, table);
            table.row();
        }

        public void removeRow(int index) {
            rows.removeIndex(index);
            layoutRows();
        }

        public void update() {
            for (RowModel<T> row : rows) row.update();
        }

        /** Sorts by the comparator from now on */
        public void sort(Comparator<T> comparator) {
            this.comparator = comparator;
            sort();
        }

        /** Sorts a copy of the rows on the executor, then lays them out in that order */
        public void sort() {
            Comparator<T>      order  = comparator;
            Array<RowModel<T>> sorted = new Array<>(rows);
            if (order == null) return;
            executor.execute(() -> {
                sorted.sort((a, b) -> order.compare(a.object, b.object));
                Gdx.app.postRunnable(() -> {
                    // Rows came or went meanwhile: sort again
                    if (sorted.size != rows.size || !rows.containsAll(sorted, true)) {
                        sort();
                        return;
                    }
                    rows.clear();
                    rows.addAll(sorted);
                    layoutRows();
                });
            });
        }

        private void layoutRows() {
            if (table != null) table.clearChildren();
            for (int i = 0; i < rows.size; i++) {
                RowModel<T> row = rows.get(i);
                row.index = i;
                row.positionChanged();
                if (table == null) continue;
                row.model(row.object, table);
                table.row();
            }
        }
    }
}
