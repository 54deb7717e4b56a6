/*
 * Holds a shared working flag that one thread clears with stop() while others poll isWorking or
 * isStopped to end a task.
 */
package pl.dormezo.hyperon.common.utils;

import java.util.concurrent.atomic.AtomicBoolean;

import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A simple class meant for transferring information about task cancellation.
 */
@ToString
@EqualsAndHashCode
public class JobStopper {

    /**
     * Atomic so a stop made on one thread is seen by others; no method sets it back to true, so
     * stopping is final.
     */
    private final AtomicBoolean isWorking;

    private JobStopper(boolean value) {
        this.isWorking = new AtomicBoolean(value);
    }

    public static JobStopper working() {
        return new JobStopper(true);
    }

    public static JobStopper stopped() {
        return new JobStopper(false);
    }

    public boolean isStopped() {
        return !isWorking();
    }

    public boolean isWorking() {
        return isWorking.get();
    }

    public void stop() {
        isWorking.set(false);
    }
}
