/*
 * Passes each code string in turn to the initializer and logs progress and total elapsed time at
 * debug level. After a failing entry it logs the error and pauses ten seconds before the next one,
 * so one failure does not stop the rest.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Printer;

public class PrefetcherRunnable implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(PrefetcherRunnable.class);
    private static final int DEFAULT_PAUSE_AFTER_FAILURE_SECONDS = 10;
    private final List<String> toPrefetch;
    private final Initializer initializer;
    private final int pauseAfterFailure;

    PrefetcherRunnable(List<String> toPrefetch, Initializer initializer) {
        this.toPrefetch = toPrefetch;
        this.initializer = initializer;
        pauseAfterFailure = DEFAULT_PAUSE_AFTER_FAILURE_SECONDS;
    }

    @Override
    public void run() {
        // The guard avoids building the printed list when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(Printer.print(toPrefetch, "code to be prefetched"));
        }

        long t = System.nanoTime();

        initializeCode();

        log.debug("finished code initialization, time={} ms", TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t));
    }

    private void initializeCode() {
        int i = 0;
        int sizeOfTheListToPrefetch = toPrefetch.size();
        for (String code : toPrefetch) {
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
        pause(pauseAfterFailure);
    }

    private void pause(long seconds) {
        try {
            TimeUnit.SECONDS.sleep(seconds);
        } catch (InterruptedException e) {
            log.error("pause interrupted", e);
            // Restores the interrupt flag for code further up. The loop still goes on, but every
            // later sleep throws at once, so later failures get no pause.
            Thread.currentThread().interrupt();
        }
    }

}
