package platform;

import java.util.function.Consumer;

/** Decides what happens before the game's next step: run it now, never, or hand it to an action. */
public class AdPolicy {

    public static final AdPolicy NONE    = new AdPolicy(Runnable::run);
    public static final AdPolicy BLOCKED = new AdPolicy(next -> { });

    private final Consumer<Runnable> action;

    public AdPolicy(Consumer<Runnable> action) {
        this.action = action;
    }

    /** Hands the game's next step to this policy */
    public void then(Runnable next) {
        action.accept(next);
    }
}
