/*
 * Formats a Date with millisecond precision using a pooled SimpleDateFormat for the pattern. The
 * private constructor throws, which blocks instantiation.
 */
package pl.dormezo.hyperon.runtime.utils;

import java.util.Date;

import javax.validation.constraints.NotNull;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

public class DateFormatUtils {

    private DateFormatUtils() {
        throw new UnsupportedOperationException();
    }

    public static String formatDateTimeWithMillis(@NotNull Date date) {
        return SimpleDateFormatPool.get("yyyy-MM-dd HH:mm:ss.SSS").format(date);
    }
}
