/*
 * Runs a subclass's periodic check on its own named thread. start() spawns the thread, and run()
 * waits the start delay, calls initWatcher once, then loops doWatch and the pause. The loop ends
 * when stop() clears running and interrupts the thread. The volatile running flag is the state
 * shared between the caller's thread and the watcher thread.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.hyperon.runtime.utils.DateFormatUtils;

public abstract class BaseWatcher implements Runnable {

    protected final Logger log = LoggerFactory.getLogger(getClass());

    protected volatile boolean running = true;

    protected WatcherConfig config = new WatcherConfig();

    private Thread watcherThread;

    protected abstract void doWatch();

    protected abstract String getWatcherName();

    /**
     * Multiplies as a long through 1000L, so a large seconds value cannot overflow int; 3 gives
     * 3000 ms. An interrupt, as from stop(), ends the wait early and sets the interrupt flag
     * again.
     */
    private void sleep(int seconds) {
        try {
            Thread.sleep(seconds * 1000L);
        } catch (InterruptedException e) {
            log.warn("Thread sleep was interrupted: {}", e);
            Thread.currentThread().interrupt();
        }
    }

    public void start() {
        log.info("starting watcher {} with configuration: {}.", getWatcherName(), config);
        watcherThread = new Thread(this, getWatcherName());
        watcherThread.start();
        running = true;
    }

    public void stop() {
        log.info("stopping watcher: {}", getWatcherName());
        running = false;
        if (Objects.nonNull(watcherThread)) {
            watcherThread.interrupt();
        }
    }

    @Override
    public void run() {
        log.info("Sync watcher started.");
        sleep(config.getStartDelaySeconds());

        // A stop() during the start delay skips initialisation.
        if (running) {
            initWatcher();
        }

        while (running) {
            watch();
            sleep(config.getWatcherPauseSeconds());
        }

        log.info("Sync watcher stopped.");
    }

    protected void initWatcher() {
        // hook for subclasses, does nothing by default
    }

    /**
     * A RuntimeException is logged and followed by the error pause, and then run() adds the normal
     * pause. With an error pause of 10 and a pause of 5, the next attempt comes about 15 s later.
     */
    protected void watch() {
        try {
            doWatch();
        } catch (RuntimeException e) {
            log.error("", e);
            sleep(config.getErrorPauseSeconds());
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setConfig(WatcherConfig config) {
        this.config = config;
    }

    public WatcherConfig getConfig() {
        return this.config;
    }

    protected String print(long millis) {
        return print(new Date(millis));
    }

    protected String print(Date d) {
        return Objects.isNull(d) ? null : DateFormatUtils.formatDateTimeWithMillis(d);
    }

}
