package ahf.dummynation.graphics.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.GameContext;

/** Panel whose ad content the platform provides */
public class AdPanel extends Table {

    public AdPanel(Skin skin) {
        super(skin);
        Content content = GameContext.platform.createAdUiBuilder(this);
        if (content != null) content.fill();
    }

    /** A platform's ad content for one panel */
    public interface Content {

        /** Adds the content's actors to the panel */
        void fill();
    }
}
