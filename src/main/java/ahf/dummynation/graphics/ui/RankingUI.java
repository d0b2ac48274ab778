/*
 * Builds a resizable dialog that lists countries in a sortable table, one row per country, with a
 * footer of world totals. The constructor lays out fourteen columns, the footer cells and the
 * scroll behavior, then fills values through refresh and packs once. CountryTableModel keeps an
 * id-to-row map, creates a CountryRow per country in progress order, and adds, removes or renames
 * rows when the event bus reports such changes. Each row reads its numbers from the shared game
 * rankings on update and tints itself by its index and by its relation to the player's country.
 * The header and footer styles pick edge drawables for their first two cells.
 */
package ahf.dummynation.graphics.ui;

import ahf.gdx.ui.SortTable;
import ahf.gdx.utils.HsbColor;
import ahf.gdx.utils.UiScale;

import assets.Resources;
import assets.UiText;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.GridTable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntMap;

import display.CountryIndicator;
import display.GrowthLabel;

import event.EventBus;

import game.GameContext;

import input.KeyBinding;

import java.util.Comparator;

import model.Country;
import model.StatType;

import widget.CountryFlag;
import widget.FormattedLabel;
import widget.NumberLabel;

/** Country ranking UI */
public class RankingUI extends DialogWindow {
    
    /**
     * Text and flag tint for rows whose country is not active; active rows use plain white
     * instead.
     */
    private final Color transparentGrey = Resources.skin().getColor("light_grey_trans");
    
    /**
     * Created only when the game context is loaded; it stays null otherwise.
     */
    public SortTable<Country> rankingTable;
    
    /**
     * Footer labels for world-wide values, created in the constructor and given their values in
     * refresh.
     */
    private NumberLabel    gdpLabel;
    private GrowthLabel    gdpGrowthBar;
    private NumberLabel    moneyProductionLabel;
    private NumberLabel    populationLabel;
    private GrowthLabel    populationGrowthBar;
    private NumberLabel    areaLabel;
    private NumberLabel    militaryLabel;
    private NumberLabel    diplomacyLabel;
    private NumberLabel    freedomLabel;
    
    public RankingUI() {
        super(UiText.ranking, Resources.skin());
        
        // Without a loaded game there are no rankings to read, so the dialog is left empty and
        // every table and label field stays null.
        if (!GameContext.isLoaded()) return;

        setResizable(true);
        closeOnEscape();
        
        // Rows come from a CountryTableModel, so they exist before any column is added; the header
        // and footer styles supply the edge drawables.
        rankingTable = new SortTable<Country>(Resources.skin(),
                                              new CountryTableModel(),
                                              new RankingUI.HeaderStyle(),
                                              Resources.skin().get("sortTable", GridTable.RowStyle.class),
                                              new RankingUI.FooterStyle());
        rankingTable.getScrollPane().setStyle(Resources.skin().get("glow", ScrollPane.ScrollPaneStyle.class));
        // Rank and flag columns without a title
        rankingTable.addColumn("");
        rankingTable.addColumn("");
        
        // Sortable columns, sorted by progress at first
        rankingTable.addSortColumn(UiText.name,                "small-bold", Comparator.comparing(Country::getName));
        // select() marks progress as the active sort column, which matches the progress order the
        // model first creates its rows in.
        rankingTable.addSortColumn(UiText.progress,            "small-bold", GameContext.rankings.progress).getActor().select();
        rankingTable.addSortColumn(UiText.gdp,                 "small-bold", GameContext.rankings.gdp);
        rankingTable.addSortColumn(UiText.gdp_growth,          "small-bold", GameContext.rankings.gdpGrowth);
        rankingTable.addSortColumn(UiText.GDP_per_capita,      "small-bold", GameContext.rankings.gdpPerCapita);
        rankingTable.addSortColumn(UiText.population,          "small-bold", GameContext.rankings.population);
        rankingTable.addSortColumn(UiText.population_growth,   "small-bold", GameContext.rankings.populationGrowth);
        rankingTable.addSortColumn(UiText.area,                "small-bold", GameContext.rankings.area);
        rankingTable.addSortColumn(UiText.military,            "small-bold", GameContext.rankings.military);
        rankingTable.addSortColumn(UiText.diplomacy,           "small-bold", GameContext.rankings.diplomacy);
        rankingTable.addSortColumn(UiText.freedom,             "small-bold", GameContext.rankings.freedom);
        rankingTable.addSortColumn(UiText.defense_power,       "small-bold", GameContext.rankings.defensePower);
        // World information
        rankingTable.footer().add();
        rankingTable.footer().add();
        // Footer cells line up with columns by position: the two blanks before this label sit
        // under rank and flag, this label under name, and the blank after it under progress, so
        // each world total that follows sits under its own column heading.
        rankingTable.footer().add(new Label(UiText.world, getSkin(), "small-bold")).left().padLeft(UiScale.scale(6));
        rankingTable.footer().add();
        rankingTable.footer().add(gdpLabel                  = new NumberLabel(Resources.skin(), "small", StatType.GDP.getFormat()));
        rankingTable.footer().add(gdpGrowthBar              = new GrowthLabel("small"));
        rankingTable.footer().add(moneyProductionLabel      = new NumberLabel(Resources.skin(), "small", StatType.MONEY_PRODUCTION.getFormat()));
        rankingTable.footer().add(populationLabel           = new NumberLabel(Resources.skin(), "small", StatType.POPULATION.getFormat()));
        rankingTable.footer().add(populationGrowthBar       = new GrowthLabel("small"));
        rankingTable.footer().add(areaLabel                 = new NumberLabel(Resources.skin(), "small", StatType.AREA.getFormat()));
        rankingTable.footer().add(militaryLabel             = new NumberLabel(Resources.skin(), "small", StatType.MILITARY_POWER.getFormat()));
        rankingTable.footer().add(diplomacyLabel            = new NumberLabel(Resources.skin(), "small", StatType.DIPLOMACY.getFormat()));
        rankingTable.footer().add(freedomLabel              = new NumberLabel(Resources.skin(), "small", StatType.FREEDOM.getFormat()));
        // The trailing blank cell sits under defense power; its right padding of 11 is not passed
        // through UiScale.
        rankingTable.footer().add().padRight(11.0F);
        
        this.add(rankingTable).grow();
        
        // The dialog's own scroll pane shows no forced bars and may scroll only horizontally;
        // vertical scrolling is left to the table's inner scroll pane styled above.
        ScrollPane sp = this.getScrollPane();
        sp.setForceScroll(false, false);
        sp.setScrollingDisabled(false, true);
        
        rankingTable.setBackground(this.getStyle().content);
        
        // Values are filled before pack so preferred sizes are measured from real text rather than
        // from empty labels.
        this.refresh();
        this.pack();
        
        // After the first pack, column widths stay fixed during normal updates; addRow and
        // removeCountry call readjust themselves when the set of rows changes.
        rankingTable.getColumnLayout().setAutoadjust(false);
        
        KeyBinding.KEY_ACCEPT.bind(this, this::close);
    }

    @Override
    public float getPrefHeight () {
        // Prefers 95% of the stage height but never less than the minimum height plus 200 scaled
        // units; for example, a stage of 1000 and a minimum of 300 gives max(500, 950) = 950.
        float height = Math.max(getMinHeight() + UiScale.scale(200), UiStage.get().getHeight() * .95f);
        // If that result is under half the screen height (integer division, so a 1080 screen gives
        // 540), the full screen height is used instead.
        return height < Gdx.graphics.getHeight() / 2 ? Gdx.graphics.getHeight() : height;
    }

    @Override
    public void refresh() {
        // Row values are refreshed and re-sorted first (see CountryTableModel.update), then each
        // footer total is read from its ranking's world value.
        rankingTable.getModel().update();
        gdpLabel.setValue(GameContext.rankings.gdp.world());
        gdpGrowthBar.setValue(GameContext.rankings.gdpGrowth.world());
        // The money production footer label shows the GDP-per-capita world value, the same ranking
        // as the column it sits under.
        moneyProductionLabel.setValue(GameContext.rankings.gdpPerCapita.world());
        populationLabel.setValue(GameContext.rankings.population.world());
        populationGrowthBar.setValue(GameContext.rankings.populationGrowth.world());
        areaLabel.setValue(GameContext.rankings.area.world());
        militaryLabel.setValue(GameContext.rankings.military.world());
        diplomacyLabel.setValue(GameContext.rankings.diplomacy.world());
        freedomLabel.setValue(GameContext.rankings.freedom.world());
    }
    
    /**
     * Asynchronous sort model run on the game executor; it owns the id-to-row map and keeps the
     * rows in step with country events.
     */
    private class CountryTableModel extends GridTable.AsyncSortTableModel<Country> {
        
        /**
         * Map with room for 250 entries at the start; entries are keyed by country id, not by row
         * position.
         */
        private final IntMap<CountryRow> rows = new IntMap<>(250);
        
        public CountryTableModel() {
            super(GameContext.executor);
            // Each CountryRow registers itself in rows from its own constructor, so this loop
            // needs no further bookkeeping.
            for (Country c : GameContext.rankings.progress.sorted()) row(c);
            
            // Additions arrive through subscribe, while removals and renames go through listen
            // with EventHandlers::dispatch as the delivery function.
            EventBus.COUNTRY_ADDED.subscribe((Country country) -> { addRow(country); });
            EventBus.COUNTRY_REMOVED.listen((Integer id) -> { removeCountry(id); }, EventHandlers::dispatch);
            EventBus.COUNTRY_RENAMED.listen((Country country) -> { updateName(country); }, EventHandlers::dispatch);
        }
        
        /**
         * A row added later triggers a column readjust and repack, because autoadjust is switched
         * off after the dialog's first pack.
         */
        private void addRow(Country country) {
            row(country);
            rankingTable.getColumnLayout().readjust();
            rankingTable.pack();
        }
        
        private void removeCountry(Integer id) {
            CountryRow row = rows.get(id);
            if (row == null) return;
            // The key keeps a null value rather than being removed, so a second removal for the
            // same id finds null and returns early.
            rows.put(id, null);
            // The row is removed by its current position, read at removal time, because sorting
            // moves rows around.
            removeRow(row.getIndex());
            rankingTable.getColumnLayout().readjust();
            rankingTable.pack();
        }
        
        private void updateName(Country country) {
            // Only the name label changes; the row keeps its place until the next sort.
            rows.get(country.getId()).nameLabel.setText(country.getName());
        }

        @Override
        protected GridTable.RowModel<Country> createRow(Country object) { return new CountryRow(object); }

        @Override
        public void update () {
            // Values are refreshed before sorting so that the new order reflects the new numbers.
            super.update();
            sort();
        }
        
        /**
         * One table row bound to a country: it builds its widgets once, places them in model, and
         * refreshes their text and colors in update.
         */
        private class CountryRow extends GridTable.RowModel<Country> {
        
            private final FormattedLabel rankLabel;
            private final Image          flagImage;
            private final Label          nameLabel;
            private final FormattedLabel progressLabel;
            private final NumberLabel    gdpValueLabel;
            private final GrowthLabel    gdpGrowthValueBar;
            private final NumberLabel    populationLabel;
            private final GrowthLabel    populationGrowthBar;
            private final NumberLabel    moneyProductionLabel;
            private final NumberLabel    areaLabel;
            private final NumberLabel    militaryLabel;
            private final NumberLabel    allianceLabel;
            private final CountryIndicator diplomacyIndicator;
            private final NumberLabel    diplomacyLabel;
            
            /**
             * Row tint: update sets the hue, while positionChanged sets brightness and saturation.
             */
            private HsbColor hsbColor;

            public CountryRow(Country country) {
                super(country);

                // One listener serves both the flag and the name, so clicking either selects this
                // country through the game controller.
                ClickListener selectListener = new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        GameContext.controller.selectCountry(country);
                    }
                };
                
                (rankLabel = new FormattedLabel(Resources.skin(), "small", "###")).setAlignment(Align.right);
                (flagImage = new CountryFlag(Resources.skin(), "small", country.getFlag())).addListener(selectListener);
                (nameLabel = new Label(country.getName(), Resources.skin(), "small")).setWrap(true); nameLabel.addListener(selectListener);
                progressLabel          = new FormattedLabel(Resources.skin(), "small", "##,##%");
                gdpValueLabel          = new NumberLabel(Resources.skin(), "small", StatType.GDP.getFormat());
                gdpGrowthValueBar      = new GrowthLabel("small");
                populationLabel        = new NumberLabel(Resources.skin(), "small", StatType.POPULATION.getFormat());
                populationGrowthBar    = new GrowthLabel("small");
                moneyProductionLabel   = new NumberLabel(Resources.skin(), "small", StatType.MONEY_PRODUCTION.getFormat());
                areaLabel              = new NumberLabel(Resources.skin(), "small", StatType.AREA.getFormat());
                militaryLabel          = new NumberLabel(Resources.skin(), "small", StatType.MILITARY_POWER.getFormat());
                allianceLabel          = new NumberLabel(Resources.skin(), "small", StatType.ALLIANCE_POWER.getFormat());
                diplomacyIndicator     = new CountryIndicator("small");
                diplomacyLabel         = new NumberLabel(Resources.skin(), "small", StatType.DIPLOMACY.getFormat());
                // The inherited color field refers to this same HsbColor object, so later changes
                // followed by HSBtoRGB retint the row without reassigning it; alpha 1 keeps the
                // row opaque.
                hsbColor = new HsbColor(); color = hsbColor; hsbColor.a = 1;
                
                // Keys the row by country id, which removeCountry and updateName use for lookups.
                rows.put(country.getId(), this);
            }

            @Override
            protected void model(Country country, GridTable table) {
                // Adds fourteen cells, one per table column, in column order; this order has to
                // follow the columns added in the dialog constructor.
                add(rankLabel,            table).pad(UiScale.scale(4));
                add(flagImage,            table).pad(UiScale.scale(4));
                add(nameLabel,            table).grow().left().prefWidth(UiScale.scale(150)).minWidth(UiScale.scale(120)).pad(UiScale.scale(4));
                add(progressLabel,        table).pad(UiScale.scale(4));
                add(gdpValueLabel,        table).pad(UiScale.scale(4));
                add(gdpGrowthValueBar,    table).pad(UiScale.scale(4));
                add(moneyProductionLabel, table).pad(UiScale.scale(4));
                add(populationLabel,      table).pad(UiScale.scale(4));
                add(populationGrowthBar,  table).pad(UiScale.scale(4));
                add(areaLabel,            table).pad(UiScale.scale(4));
                add(militaryLabel,        table).pad(UiScale.scale(4));
                add(diplomacyLabel,       table).pad(UiScale.scale(4));
                add(diplomacyIndicator,   table).pad(UiScale.scale(4));
                add(allianceLabel,        table).pad(UiScale.scale(4));
            }
            
            @Override
            protected void positionChanged() {
                // The index is zero-based, so the first row shows rank 1.
                rankLabel.setText(getIndex() + 1);
                // Even and odd rows alternate between brightness .6 and .4 to form stripes; index
                // 3 is odd, for example, and gets .4.
                if (getIndex() % 2 == 0) {
                    hsbColor.brightness = .6f;
                } else {
                    hsbColor.brightness = .4f;
                }
                hsbColor.saturation = .4f;
                // Recomputes RGB so the new brightness shows at once, keeping the hue that update
                // last set.
                hsbColor.HSBtoRGB();
            }
            
            @Override
            public void update() {
                
                // Inactive countries draw most of the row's labels and the flag in translucent
                // grey.
                Color color;
                if (getObject().isActive())  color = Color.WHITE;
                else                         color = transparentGrey;
                rankLabel.setColor(color);
                flagImage.setColor(color);
                nameLabel.setColor(color);
                progressLabel        .setText(NumberLabel.formatNumber(getObject().getProgress().value())); progressLabel.setColor(color);
                gdpValueLabel        .setValue(GameContext.rankings.gdp.of(getObject())).setColor(color);
                moneyProductionLabel .setValue(GameContext.rankings.gdpPerCapita.of(getObject())).setColor(color);
                populationLabel      .setValue(getObject().getPopulation()).setColor(color);
                militaryLabel        .setValue(GameContext.rankings.military.of(getObject())).setColor(color);
                allianceLabel        .setValue(GameContext.rankings.defensePower.of(getObject())).setColor(color);
                diplomacyIndicator.setCountry(getObject());
                areaLabel            .setValue(getObject().getTerritory().getArea()).setColor(color);
                gdpGrowthValueBar    .setValue(GameContext.rankings.gdpGrowth.of(getObject())).setColor(color);
                populationGrowthBar  .setValue(GameContext.rankings.populationGrowth.of(getObject())).setColor(color);
                
                // No relation is shown when there is no player, when the player is defeated, or
                // when this row is the player; the value becomes NaN and the hue falls back to .6.
                if (Country.player == null || Country.player.isDefeated() || getObject().isPlayer())  {
                    diplomacyLabel.setValue(Double.NaN);
                    hsbColor.hue = .6f;
                } else {
                    float d = GameContext.diplomacy.getRelation(getObject(), Country.player);
                    // The relation maps linearly to hue from 25 to 100: d = 25 gives 0, d = 62.5
                    // gives about .205 and d = 100 gives .41, and anything below 25 is clamped to
                    // 0.
                    diplomacyLabel.setValue(d);
                    // Tint the row by its relation with the player's country
                    hsbColor.hue = MathUtils.clamp(((d - 25) / 75) * .41f, 0, 1);
                }
                // Applies the hue chosen above while keeping the brightness and saturation that
                // positionChanged set.
                hsbColor.HSBtoRGB();
            }
        }
    }
    
    /**
     * Header background picker: cells at y 0 and 1 get the left and center edge drawables, and all
     * other cells defer to the skin's header row style.
     */
    private static class HeaderStyle implements GridTable.StyleFunction {
        
        private final GridTable.RowStyle style  = Resources.skin().get("sortTable-header", GridTable.RowStyle.class);
        private final Drawable              left   = Resources.skin().getDrawable("sortTable-header-leftb");
        private final Drawable              center = Resources.skin().getDrawable("sortTable-header-centerb");
        
        @Override
        public Drawable background (int x, int y, int width, int height) {
            if (y == 0) return left;
            if (y == 1) return center;
            else        return style.background(x, y, width, height);
        }
    }
    
    /**
     * Same scheme as HeaderStyle, but using the footer row style and the footer edge drawables.
     */
    private static class FooterStyle implements GridTable.StyleFunction {
        
        private final GridTable.RowStyle style  = Resources.skin().get("sortTable-footer", GridTable.RowStyle.class);
        private final Drawable              left   = Resources.skin().getDrawable("sortTable-footer-leftb");
        private final Drawable              center = Resources.skin().getDrawable("sortTable-footer-centerb");
        
        @Override
        public Drawable background (int x, int y, int width, int height) {
            if (y == 0) return left;
            if (y == 1) return center;
            else        return style.background(x, y, width, height);
        }
    }
}
