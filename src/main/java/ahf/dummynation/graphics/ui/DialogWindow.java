/*
 * A scene2d Window holding one scroll pane that grows to fill it. add() is overridden so callers'
 * actors go into the content table inside that pane. The style comes from the skin's default
 * DialogWindowStyle, and getStyle() casts back to it. closeOnEscape() binds Escape to close(),
 * which removes the window from its stage.
 */
package ahf.dummynation.graphics.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import input.KeyBinding;

/** Window whose content table scrolls */
public class DialogWindow extends Window {

    private final Table      content = new Table();
    private final ScrollPane scrollPane;

    public DialogWindow(String title, Skin skin) {
        super(title, skin.get(DialogWindowStyle.class));
        // The style constructor does not keep the skin, so it is set here for later lookups by
        // name; the content table gets it too.
        setSkin(skin);
        content.setSkin(skin);
        scrollPane = new ScrollPane(content, skin);
        // super.add is required: this class's add() would put the scroll pane inside its own
        // content table.
        super.add(scrollPane).grow();
    }

    /** Adds to the content table */
    @Override
    public <T extends Actor> Cell<T> add(T actor) {
        return content.add(actor);
    }

    @Override
    public DialogWindowStyle getStyle() {
        return (DialogWindowStyle) super.getStyle();
    }

    public ScrollPane getScrollPane() {
        return scrollPane;
    }

    public void closeOnEscape() {
        KeyBinding.KEY_ESCAPE.bind(this, this::close);
    }

    public void close() {
        remove();
    }

    /** Shows fresh values; a hook for subclasses */
    public void refresh() {
    }

    /** Window style with a background for the content */
    public static class DialogWindowStyle extends WindowStyle {

        public Drawable content;
    }
}
