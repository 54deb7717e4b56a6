/*
 * Warms up codes that a subclass supplies. prefetch asks getCodes for the list, hands each code in
 * turn to the Initializer, and logs the elapsed time. A RuntimeException from one code is logged
 * and followed by a ten-second pause, then the loop goes on with the next code, so one failing
 * code does not stop the rest.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Printer;

public abstract class AbstractPrefetchStrategy implements PrefetchStrategy {
    private static final Logger log = LoggerFactory.getLogger(AbstractPrefetchStrategy.class);
    private static final int DEFAULT_PAUSE_AFTER_FAILURE_SECONDS = 10;

    private final Initializer initializer;

    @Override
    public void prefetch() {
        List<String> codes = getCodes();
        if (log.isDebugEnabled()){
            log.debug(Printer.print(codes, "code to be prefetched"));
        }

        long t = System.nanoTime();
        processCodes(codes);
        log.debug("finished code initialization, time={} ms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t));
    }

    protected abstract List<String> getCodes();

    private void processCodes(List<String> codes) {
        int i = 0;
        int sizeOfTheListToPrefetch = codes.size();
        for (String code : codes) {
            log.debug("initializing {}/{} - {}", ++i, sizeOfTheListToPrefetch, code);
            try {
                initializer.initialize(code);
            } catch (RuntimeException e) {
                log.error("failed to initialize code", e);
                pauseAfterFailure();
            }
        }
    }

    private void pauseAfterFailure() {
        pause(DEFAULT_PAUSE_AFTER_FAILURE_SECONDS);
    }

    private void pause(long seconds) {
        try {
            TimeUnit.SECONDS.sleep(seconds);
        } catch (InterruptedException e) {
            log.error("pause interrupted", e);
            // Restores the interrupt flag; while it stays set, each later sleep here throws at
            // once, so further failures go on without pausing.
            Thread.currentThread().interrupt();
        }
    }

    public AbstractPrefetchStrategy(Initializer initializer) {
        this.initializer = initializer;
    }
}
