package assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import model.Country;

/** The UI skin, and its drawables and styles in a country's colour */
public final class Resources {

    private static Skin                      skin;
    private static final Map<String, Object> tinted = new HashMap<>();

    private Resources() {
    }

    /** Loaded once from skin.json, with libGDX's font as "default-font" and white.png as "white" */
    public static Skin skin() {
        if (skin == null) {
            skin = new Skin();
            skin.add("default-font", new BitmapFont());
            skin.add("white", new Texture(Gdx.files.internal("white.png")));
            skin.load(Gdx.files.internal("skin.json"));
        }
        return skin;
    }

    /** The skin's drawable, in the country's colour unless country is null */
    public static Drawable countryDrawable(String name, Country country) {
        if (country == null) return skin().getDrawable(name);
        return (Drawable) tinted.computeIfAbsent(name + ':' + country.getId(), key -> skin().newDrawable(name, country.getFlag()));
    }

    /** The skin's style, or a copy of it whose drawables are in the country's colour */
    public static <T> T countryStyle(String name, Country country, Class<T> type) {
        T style = skin().get(name, type);
        if (country == null) return style;
        return type.cast(tinted.computeIfAbsent(type.getName() + ':' + name + ':' + country.getId(), key -> copy(style, country.getFlag())));
    }

    private static Object copy(Object style, Color colour) {
        try {
            Object copy = style.getClass().getConstructor().newInstance();
            for (Field field : style.getClass().getFields()) {
                Object value = field.get(style);
                field.set(copy, value instanceof Drawable ? skin().newDrawable((Drawable) value, colour) : value);
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new GdxRuntimeException("Cannot copy " + style.getClass(), e);
        }
    }
}
