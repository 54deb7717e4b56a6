/*
 * Clears the developer-mode session cache whenever the provider reports a newer maximum
 * last-update time than the one last acted on.
 */
package pl.dormezo.hyperon.runtime.sync;

import java.util.Date;

import pl.dormezo.hyperon.runtime.dev.DevModeProvider;

public class DevModeWatcher extends BaseWatcher implements Runnable {

    private final DevModeProvider provider;
    /**
     * Last maximum update time that triggered an invalidation; null until the first one.
     */
    private Date timestamp;

    public DevModeWatcher(DevModeProvider provider) {
        this.provider = provider;
    }

    @Override
    public void doWatch() {
        log.debug("starting developer mode watcher action");

        Date maxLastUpdate = provider.getSessionMaxLastUpdate();
        if (log.isDebugEnabled()) {
            log.debug("fetched max last update:{}", print(maxLastUpdate));
        }
        if (possibleModification(maxLastUpdate)) {
            if (log.isDebugEnabled()) {
                log.debug("checking possible modification, newer last update: {}", print(maxLastUpdate));
            }
            provider.invalidateSessionCache();
            timestamp = maxLastUpdate;
            if (log.isDebugEnabled()) {
                log.debug("last update set to: {}", print(timestamp));
            }
        }
        log.debug("developer mode watcher action finished");
    }

    @Override
    protected String getWatcherName() {
        return "devmode-watcher";
    }

    /**
     * True for a non-null date when none is stored yet or when it is strictly later. With
     * 10:00:00.000 stored, fetching 10:00:00.000 gives false and 10:00:00.001 gives true. A null
     * fetch does not invalidate.
     */
    private boolean possibleModification(Date lastUpdate) {
        return lastUpdate != null && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
    }

}
