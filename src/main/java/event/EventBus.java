package event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

import model.Country;

/** Hands events to subscribers; events posted before anyone subscribes wait for the first one. */
public class EventBus<T> {

    public static final EventBus<Runnable> DEFAULT         = new EventBus<>();
    public static final EventBus<Country>  COUNTRY_ADDED   = new EventBus<>();
    public static final EventBus<Integer>  COUNTRY_REMOVED = new EventBus<>();
    public static final EventBus<Country>  COUNTRY_RENAMED = new EventBus<>();

    private final List<Consumer<T>> handlers = new ArrayList<>();
    private final List<T>           pending  = new ArrayList<>();

    public synchronized void post(T event) {
        if (handlers.isEmpty()) pending.add(event);
        for (Consumer<T> handler : handlers) handler.accept(event);
    }

    /** The handler runs on the poster's thread */
    public synchronized void subscribe(Consumer<T> handler) {
        handlers.add(handler);
        for (T event : pending) handler.accept(event);
        pending.clear();
    }

    /** The handler runs on the executor */
    public void listen(Consumer<T> handler, Executor executor) {
        subscribe(event -> executor.execute(() -> handler.accept(event)));
    }
}
