/*
 * Holds four watcher timings in seconds, filled either through the chained constructors or through
 * the Builder; both paths start from the same defaults of 10, 3, 30 and 60 seconds. Values are
 * stored as given without range checks, so zero or negative numbers pass through. Only the force
 * pause is converted on the way out, to milliseconds.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.concurrent.TimeUnit;

/**
 * Timing of a watcher: the delay before its first check, the pause between checks, the pause after
 * a failed check, and (for the parameter watcher) the time after which a full check is forced.
 */
public class WatcherConfig {

    public static final int DEFAULT_START_DELAY_SECONDS = 10;

    public static final int DEFAULT_PAUSE_SECONDS = 3;

    public static final int DEFAULT_ERROR_PAUSE_SECONDS = 30;

    public static final int DEFAULT_FORCE_PAUSE_SECONDS = 60;

    private final int startDelaySeconds;

    private final int watcherPauseSeconds;

    private final int errorPauseSeconds;

    private final int forcePauseSeconds;

    public WatcherConfig() {
        // Defaults for every timing; delegates to the three-argument form, which in turn adds the
        // default force pause.
        this(DEFAULT_START_DELAY_SECONDS, DEFAULT_PAUSE_SECONDS, DEFAULT_ERROR_PAUSE_SECONDS);
    }

    public WatcherConfig(int startDelaySeconds, int watcherPauseSeconds, int errorPauseSeconds) {
        this(startDelaySeconds, watcherPauseSeconds, errorPauseSeconds, DEFAULT_FORCE_PAUSE_SECONDS);
    }

    public WatcherConfig(int startDelaySeconds, int watcherPauseSeconds, int errorPauseSeconds, int forcePauseSeconds) {
        this.startDelaySeconds = startDelaySeconds;
        this.watcherPauseSeconds = watcherPauseSeconds;
        this.errorPauseSeconds = errorPauseSeconds;
        this.forcePauseSeconds = forcePauseSeconds;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getStartDelaySeconds() {
        return startDelaySeconds;
    }

    public int getWatcherPauseSeconds() {
        return watcherPauseSeconds;
    }

    public int getErrorPauseSeconds() {
        return errorPauseSeconds;
    }

    public long getForcePauseMillis() {
        // The default 60 seconds comes out as 60000 milliseconds.
        return TimeUnit.SECONDS.toMillis(forcePauseSeconds);
    }

    @Override
    public String toString() {
        // With the defaults this reads "startDelay:10s, pause:3s, errorPause:30s, forcePause:60s".
        return "startDelay:" + startDelaySeconds + "s, pause:" + watcherPauseSeconds + "s, errorPause:" + errorPauseSeconds
            + "s, forcePause:" + forcePauseSeconds + "s";
    }

    /**
     * Each setter overwrites one timing and returns the builder for chaining; unset timings keep
     * their defaults, so builder().pause(5).build() differs from the no-argument constructor only
     * in the pause.
     */
    public static class Builder {

        private int startDelay = DEFAULT_START_DELAY_SECONDS;

        private int pause = DEFAULT_PAUSE_SECONDS;

        private int errorPause = DEFAULT_ERROR_PAUSE_SECONDS;

        private int force = DEFAULT_FORCE_PAUSE_SECONDS;

        public Builder startDelay(int seconds) {
            this.startDelay = seconds;
            return this;
        }

        public Builder pause(int seconds) {
            this.pause = seconds;
            return this;
        }

        public Builder errorPause(int seconds) {
            this.errorPause = seconds;
            return this;
        }

        public Builder force(int seconds) {
            this.force = seconds;
            return this;
        }

        public WatcherConfig build() {
            return new WatcherConfig(startDelay, pause, errorPause, force);
        }
    }
}
