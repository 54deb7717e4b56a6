package pl.dormezo.mpp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as they are written into exported files.
 */
public final class DateUtil {

    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /** The date with its time, e.g. "2024-01-31 15:45:00"; an empty text for null. */
    public static String printTime(Date date) {
        return date == null ? "" : new SimpleDateFormat(TIME_PATTERN).format(date);
    }
}
