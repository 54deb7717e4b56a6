/*
 * Logs each progress report at info level, numbering head steps and indented subheadings against
 * the totals last set.
 */
package pl.dormezo.mpp.mp.service.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the progress of a process to the log.
 */
public class LoggingProgressListener implements ProcessProgressListener {

    private static final Logger log = LoggerFactory.getLogger(LoggingProgressListener.class);

    /**
     * Kept from setHeadTotal for later head lines; it is 0 until that call, so a line then reads
     * like [3/0].
     */
    private int headTotal;

    private int subheadingTotal;

    @Override
    public void setHeadTotal(int total) {
        this.headTotal = total;
    }

    @Override
    public void processHeadPosition(int current, String message) {
        log.info("[{}/{}] {}", current, headTotal, message);
    }

    @Override
    public void setSubheadingTotal(int total) {
        this.subheadingTotal = total;
    }

    @Override
    public void processSubheading(int current, String message) {
        // The two-space indent sets each subheading under its head line.
        log.info("  [{}/{}] {}", current, subheadingTotal, message);
    }

    @Override
    public void processIsFinished(String message) {
        log.info("finished: {}", message);
    }
}
