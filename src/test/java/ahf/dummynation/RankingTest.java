/*
 * Loads a small game and checks the ranking window: its header, body and footer grids of 14
 * columns each, its sorting and row selection, how it reacts to country events, and that Enter
 * closes it. It then checks which edge drawables and colours the exchange table style gives each
 * cell. cell() reads the body grid back as Label text by row and column.
 */
package ahf.dummynation;

import static org.junit.Assert.*;

import ahf.dummynation.graphics.ui.RankingUI;
import ahf.dummynation.graphics.ui.TableStyle;
import ahf.dummynation.graphics.ui.UiStage;
import ahf.gdx.ui.SortTable;

import assets.Resources;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.GridTable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;

import event.EventBus;

import game.GameContext;

import model.Country;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ranking window and the exchange table style, with a loaded game. */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

    /**
     * Set in rankingWindow and read by cell().
     */
    private GridTable body;

    /**
     * Progress is the same now and before, and the previous GDP is half the current one. Brill's
     * GDP of 100 against a previous 50 therefore shows as +100.0%.
     */
    private static Country country(int id, String name, double progress, double gdp) {
        var country = new Country(id, name, Color.RED);
        country.getProgress().set(progress, progress);
        country.gdp.set(gdp, gdp / 2);
        country.population.set(10, 10);
        return country;
    }

    /**
     * Cells are stored row by row, 14 to a row, so row 1, column 2 is cell 16.
     */
    private String cell(int row, int column) {
        return ((Label) body.getCells().get(row * 14 + column).getActor()).getText().toString();
    }

    /**
     * Calls clicked directly on each ClickListener, with a null event, instead of going through
     * input.
     */
    private static void click(Actor actor) {
        actor.getListeners().select(l -> l instanceof ClickListener).forEach(l -> ((ClickListener) l).clicked(null, 0, 0));
    }

    @Test
    public void rankingWindow() throws Exception {
        AppRun.reset();
        var run = new AppRun();
        // Before a game is loaded, the window has no ranking table.
        assertNull("no game: empty", new RankingUI().rankingTable);
        Country a = country(1, "Avalon", 40, 200), b = country(2, "Brill", 70, 100), c = country(3, "Cair", 10, 300);
        GameContext.load(Array.with(a, b, c));
        Country.player = a;
        GameContext.diplomacy.setRelation(a, b, 80);
        c.setDefeated(true);
        var ui = new RankingUI();
        UiStage.get().addActor(ui);
        var header = (GridTable) ui.rankingTable.getCells().get(0).getActor();
        var footer = (GridTable) ui.rankingTable.getCells().get(2).getActor();
        body = (GridTable) ui.rankingTable.getScrollPane().getActor();
        run.frames(1);
        assertEquals(14, header.getColumns());
        assertEquals(14, body.getColumns());
        assertEquals(14, footer.getColumns());
        // Brill leads on progress 70 over Avalon's 40. Its relation with the player reads 80.0,
        // and the player's own row, Avalon in row 1, reads "-".
        assertEquals("Brill", cell(0, 2));
        assertEquals("1", cell(0, 0));
        assertEquals("70", cell(0, 3));
        assertEquals("+100.0%", cell(0, 5));
        assertEquals("80.0", cell(0, 11));
        assertEquals("-", cell(1, 11));
        // Cair is defeated, so its name cell in row 2 is tinted light_grey_trans.
        assertEquals(Resources.skin().getColor("light_grey_trans"), body.getCells().get(2 * 14 + 2).getActor().getColor());
        // Footer column 4 totals the GDP: 200 + 100 + 300 = 600.
        assertEquals("600", ((Label) footer.getCells().get(4).getActor()).getText().toString());
        assertEquals(header.getColumnWidth(2), body.getColumnWidth(2), 0.01f);

        // Cair's progress of 99 over a previous 10 puts it on top after refresh. until() waits
        // because the new order appears on a later frame.
        c.getProgress().set(99, 10);
        ui.refresh();
        run.until(() -> cell(0, 2).equals("Cair"));
        // A first click on header column 4 keeps Cair, with GDP 300, on top. A second click
        // reverses the order, putting Brill, with GDP 100, first, still ranked 1.
        click(header.getCells().get(4).getActor());
        run.frames(2);
        assertEquals("Cair", cell(0, 2));
        click(header.getCells().get(4).getActor());
        run.until(() -> cell(0, 2).equals("Brill"));
        assertEquals("1", cell(0, 0));

        // In the reversed order row 1 is Avalon, so clicking it selects Avalon in the controller.
        click(body.getCells().get(14 + 1).getActor());
        assertSame(a, GameContext.controller.selected);

        var d = country(4, "Dun", 5, 50);
        GameContext.countries.add(d);
        EventBus.COUNTRY_ADDED.post(d);
        // Dun, with the lowest GDP, shows in row 3, so an added country is appended rather than
        // sorted in at once.
        assertEquals("Dun", cell(3, 2));
        EventBus.COUNTRY_REMOVED.post(2);
        EventBus.COUNTRY_REMOVED.post(2);
        // Removing id 2 twice leaves three rows, so the repeated removal does nothing more.
        assertEquals(3 * 14, body.getCells().size);
        a.setName("Avalonia");
        EventBus.COUNTRY_RENAMED.post(a);
        // The renamed country's label shows the new name somewhere in the body.
        assertTrue(body.getCells().select(cell -> cell.getActor() instanceof Label && "Avalonia".equals(((Label) cell.getActor()).getText().toString())).iterator().hasNext());

        assertTrue(ui.isResizable());
        assertEquals(ui.getPrefHeight(), ui.getHeight(), 0.01f);
        UiStage.get().setKeyboardFocus(ui);
        UiStage.get().keyDown(Input.Keys.ENTER);
        // With keyboard focus on the window, Enter removes it from the stage.
        assertNull("Enter closes", ui.getStage());
        run.stop();
    }

    @Test
    public void exchangeStyle() throws Exception {
        AppRun.reset();
        var run      = new AppRun();
        var multi    = new TableStyle.MultiExchangeStyle();
        var exchange = new TableStyle.ExchangeStyle(true, true);
        multi.add(exchange, Color.GOLD);
        multi.add(new TableStyle.ExchangeStyle());
        // The gold bordered style comes first and a plain one second. In the asserts, cells 0,0,
        // 1,0 and 2,1 get the bordered top-left, left and bottom pieces, 4,1 gets the plain
        // center, and only 2,1 carries gold.
        assertSame(Resources.countryDrawable("exchangeb-top-left", null), multi.background(0, 0, 6, 3));
        assertSame(Resources.countryDrawable("exchangeb-left", null), multi.background(1, 0, 6, 3));
        assertSame(Resources.countryDrawable("exchangeb-bottom", null), multi.background(2, 1, 6, 3));
        assertSame(Resources.skin().getDrawable("exchange-center"), multi.background(4, 1, 6, 3));
        assertEquals(Color.GOLD, multi.color(2, 1));
        assertNull(multi.color(3, 0));
        var country = new Country(9, "Ys", Color.BLUE);
        exchange.setStyle(country);
        // After setStyle with a country, the top edge comes from that country's drawable instead
        // of the one for no country.
        assertSame(Resources.countryDrawable("exchangeb-top", country), multi.background(0, 1, 6, 3));
        assertNotSame(Resources.countryDrawable("exchangeb-top", null), multi.background(0, 1, 6, 3));
        run.stop();
    }
}
