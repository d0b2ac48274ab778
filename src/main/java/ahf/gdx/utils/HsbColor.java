package ahf.gdx.utils;

import com.badlogic.gdx.graphics.Color;

/** A colour set by hue, saturation and brightness (0 to 1 each). */
public class HsbColor extends Color {

    public float hue;
    public float saturation;
    public float brightness;

    /** Sets r, g and b from hue, saturation and brightness */
    public void HSBtoRGB() {
        fromHsv(hue * 360, saturation, brightness);
    }
}
