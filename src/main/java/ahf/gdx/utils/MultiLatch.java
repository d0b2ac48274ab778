package ahf.gdx.utils;

/** Runs an action once, when each of its n indices has been released. */
public class MultiLatch {

    private final Runnable  action;
    private final boolean[] released;
    private int             remaining;

    public MultiLatch(Runnable action, int count) {
        this.action    = action;
        this.released  = new boolean[count];
        this.remaining = count;
    }

    public void release(int index) {
        synchronized (this) {
            if (released[index]) return;
            released[index] = true;
            if (--remaining > 0) return;
        }
        action.run();
    }
}
