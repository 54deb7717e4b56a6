/*
 * Walks a list of parameter codes in order and passes each one to a ParamInitializer. A
 * RuntimeException from one code is logged and followed by a sleep, and then the next code is
 * tried, so one bad code does not stop the rest. Progress and total time are logged at debug
 * level.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.Printer;

class ParamPrefetcherRunnable implements Runnable {

    private static Logger log = LoggerFactory.getLogger(ParamPrefetcherRunnable.class);

    private static final int DEFAULT_PAUSE_AFTER_FAILURE_SECONDS = 10;

    private final List<String> toPrefetch;

    private final ParamInitializer initializer;

    /**
     * Seconds to sleep after a failed code; pause multiplies by 1000, so the default 10 gives
     * 10000 ms.
     */
    private final int pauseAfterFailure;

    ParamPrefetcherRunnable(List<String> toPrefetch, ParamInitializer initializer) {
        this(toPrefetch, initializer, DEFAULT_PAUSE_AFTER_FAILURE_SECONDS);
    }

    ParamPrefetcherRunnable(List<String> toPrefetch, ParamInitializer initializer, int pauseAfterFailure) {
        this.toPrefetch = toPrefetch;
        this.initializer = initializer;
        this.pauseAfterFailure = pauseAfterFailure;
    }

    @Override
    public void run() {
        log.debug("starting asynchronous param initializer...");

        // Skips building the Printer text when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug(Printer.print(toPrefetch, "params to be prefetched"));
        }

        long startTime = System.currentTimeMillis();

        int i = 0;
        for (String code : toPrefetch) {
            // The pre-increment makes the counter 1-based, so the first of 3 codes logs 1/3.
            log.debug("initializing {}/{} - {}", ++i, toPrefetch.size(), code);

            try {
                initializer.initialize(code);
            } catch (RuntimeException e) {
                log.error("failed to initialize parameter", e);
                pauseAfterFailure();
            }
        }

        log.debug("finished param initialization, time={} ms", System.currentTimeMillis() - startTime);
    }

    private void pauseAfterFailure() {
        pause(pauseAfterFailure);
    }

    private void pause(long seconds) {
        try {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException e) {
            log.warn("pause interrupted", e);
            // Restores the interrupt flag that sleep cleared, so callers can still see it; the
            // loop itself does not stop.
            Thread.currentThread().interrupt();
        }
    }

}
