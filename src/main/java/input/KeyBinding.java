package input;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/** Keys that run an action while an actor has keyboard focus */
public enum KeyBinding {
    KEY_ACCEPT(Keys.ENTER),
    KEY_ESCAPE(Keys.ESCAPE, Keys.BACK);

    private final int[] keys;

    KeyBinding(int... keys) {
        this.keys = keys;
    }

    /** Runs the action when a key goes down while the actor or a child has keyboard focus */
    public void bind(Actor actor, Runnable action) {
        actor.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                for (int key : keys) {
                    if (key != keycode) continue;
                    action.run();
                    return true;
                }
                return false;
            }
        });
    }
}
