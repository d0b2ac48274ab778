package widget;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/** The skin's flag placeholder in a flag colour, as high as a line of the label style */
public class CountryFlag extends Image {

    public CountryFlag(Skin skin, String styleName, Color flagColour) {
        super(skin.newDrawable("flag", flagColour));
        float height = skin.get(styleName, Label.LabelStyle.class).font.getLineHeight();
        getDrawable().setMinWidth(height * 1.5f);
        getDrawable().setMinHeight(height);
    }
}
