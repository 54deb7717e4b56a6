package pl.dormezo.mpp.service;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes the progress of a task to the log: each step at debug level, the last one at info level.
 */
public class BasicLoggerIntegerProgressListener implements IntegerProgressListener {

    private static final Logger log = LoggerFactory.getLogger(BasicLoggerIntegerProgressListener.class);

    @Override
    public void nextStep(int current, int overall) {
        if (overall > 0 && current >= overall) {
            log.info("finished {} of {}", current, overall);
        } else if (overall > 0) {
            log.debug("progress {} of {} ({}%)", current, overall, current * 100 / overall);
        } else {
            log.debug("progress {}", current);
        }
    }
}
