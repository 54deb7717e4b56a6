/*
 * Formats a date down to milliseconds with the format SimpleDateFormatPool keeps for the timestamp
 * pattern.
 */
package pl.dormezo.hyperon.runtime.utils;

import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

public final class HprDate {

    private static final String TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";

    private HprDate() {
    }

    /**
     * The date as "yyyy-MM-dd HH:mm:ss.SSS"; null gives "null".
     */
    public static String formatTimestamp(Date date) {
        return date != null ? SimpleDateFormatPool.get(TIMESTAMP).format(date) : "null";
    }
}
