/*
 * Clock that returns System.currentTimeMillis, in epoch milliseconds.
 */
package pl.dormezo.hyperon.runtime.utils;

/**
 * @see Clock
 */
public class SystemClock implements Clock {
    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
