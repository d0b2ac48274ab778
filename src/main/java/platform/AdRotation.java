package platform;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;

import game.GameContext;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Ads shown in turn; those not loaded are loaded on a schedule once their provider is ready. */
public class AdRotation<T extends AdRotation.Ad> {

    private final Array<T>                 ads;
    private final ObjectMap<Provider, Long> delays = new ObjectMap<>();
    private long                           startTime;
    private int                            current;
    private volatile boolean               paused;

    public AdRotation(Array<T> ads) {
        this.ads = ads;
    }

    /** Ads of the provider load no sooner than ms after start */
    public AdRotation<T> delay(Provider provider, long ms) {
        delays.put(provider, ms);
        return this;
    }

    /** Loads the ads that are not loaded every period seconds, the first time after initialDelay */
    public AdRotation<T> start(long initialDelay, long period) {
        startTime = System.currentTimeMillis();
        for (int i = 0; i < ads.size; i++) {
            Provider provider = ads.get(i).provider;
            provider.onReady(() -> loadAds(provider));
        }
        GameContext.scheduler.scheduleAtFixedRate(() -> loadAds(null), initialDelay, period, TimeUnit.SECONDS);
        return this;
    }

    /** Loads the provider's ads, or all for null */
    private synchronized void loadAds(Provider only) {
        if (paused) return;
        long now = System.currentTimeMillis();
        for (int i = 0; i < ads.size; i++) {
            Ad ad = ads.get(i);
            if ((only == null || ad.provider == only) && ad.provider.ready && now >= startTime + delays.get(ad.provider, 0L)) ad.requestLoad();
        }
    }

    /** Whether at least this fraction of the ads is loaded */
    public boolean isLoaded(float fraction) {
        int loaded = 0;
        for (Ad ad : ads) if (ad.loaded) loaded++;
        return loaded >= fraction * ads.size;
    }

    /** Whether the current ad is loaded */
    public boolean isReady() {
        return ((Ad) ads.get(current)).loaded;
    }

    public synchronized void next() {
        paused  = false;
        current = (current + 1) % ads.size;
    }

    /** Shows the first loaded ad from the current one on and moves past it; true once it shows */
    public synchronized CompletableFuture<Boolean> show() {
        paused = false;
        for (int i = 0; i < ads.size; i++) {
            Ad ad = ads.get((current + i) % ads.size);
            if (ad.loaded) {
                current = (current + i + 1) % ads.size;
                return ad.startShow();
            }
        }
        return Platform.NO_AD;
    }

    public boolean isShowing() {
        for (Ad ad : ads) if (ad.showing) return true;
        return false;
    }

    /** Whether an ad failed to load or show since it last loaded */
    public boolean hasFailed() {
        for (Ad ad : ads) if (ad.failed) return true;
        return false;
    }

    /** Stops loading until the rotation is used again (next or show) */
    public void pause() {
        paused = true;
    }

    /** One ad unit; subclasses load and show it through their network's SDK */
    public abstract static class Ad {

        protected final Provider           provider;
        private volatile boolean           loading, loaded, failed, showing;
        private CompletableFuture<Boolean> shown;

        protected Ad(Provider provider) {
            this.provider = provider;
        }

        /** Starts loading; the SDK callback then calls loaded() or failed() */
        protected abstract void load();

        /** Starts showing; the SDK callback then calls shown() and closed(), or failed() */
        protected abstract void show();

        private void requestLoad() {
            if (loading || loaded || showing) return;
            loading = true;
            provider.executor.execute(this::load);
        }

        private CompletableFuture<Boolean> startShow() {
            loaded  = false;
            showing = true;
            shown   = new CompletableFuture<>();
            provider.executor.execute(this::show);
            return shown;
        }

        protected void loaded() {
            loading = false;
            loaded  = true;
            failed  = false;
        }

        protected void failed() {
            loading = false;
            loaded  = false;
            showing = false;
            failed  = true;
            if (shown != null) shown.complete(false);
        }

        protected void shown() {
            shown.complete(true);
        }

        protected void closed() {
            showing = false;
        }
    }

    /** An ad network: initialised once on its executor before its ads load */
    public static class Provider {

        private final Consumer<CompletableFuture<Boolean>> init;
        private final Executor                             executor;
        private final Array<Runnable>                      onReady = new Array<>();
        private BooleanSupplier                            initializedCheck = () -> false;
        private boolean                                    preload;
        private volatile boolean                           ready;

        public Provider(Consumer<CompletableFuture<Boolean>> init, Executor executor) {
            this.init     = init;
            this.executor = executor;
        }

        /** Ads of a preloading provider load as soon as it is ready */
        public Provider setPreload(boolean preload) {
            this.preload = preload;
            return this;
        }

        public Provider setInitializedCheck(BooleanSupplier initializedCheck) {
            this.initializedCheck = initializedCheck;
            return this;
        }

        /** Initialises the network on the executor unless it already is */
        public Provider start() {
            if (initializedCheck.getAsBoolean()) {
                ready(true);
            } else {
                executor.execute(() -> {
                    var future = new CompletableFuture<Boolean>();
                    future.thenAccept(this::ready);
                    init.accept(future);
                });
            }
            return this;
        }

        private synchronized void ready(boolean ok) {
            ready = ok;
            if (ok && preload) onReady.forEach(Runnable::run);
        }

        private synchronized void onReady(Runnable r) {
            onReady.add(r);
            if (ready && preload) r.run();
        }
    }
}
