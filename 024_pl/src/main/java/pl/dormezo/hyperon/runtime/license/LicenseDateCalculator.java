/*
 * Decides whether a date falls inside a license validity window at whole-day granularity. Every
 * date is truncated to midnight in the default time zone before comparing, so time of day never
 * affects the result.
 */
package pl.dormezo.hyperon.runtime.license;

import java.util.Calendar;
import java.util.Date;

public class LicenseDateCalculator {

    private LicenseDateCalculator() {
        throw new UnsupportedOperationException();
    }

    public static boolean isActive(Date validFrom, Date validTo) {
        Date now = getCurrentDateWithoutTime();
        return isActive(now, validFrom, validTo);
    }

    public static boolean isActive(Date date, Date validFrom, Date validTo) {
        date = resetTime(date);
        validFrom = resetTime(validFrom);
        validTo = validTo == null ? null : resetTime(validTo);

        // Both ends are inclusive, and a null validTo means the window is open-ended. A license
        // with validTo today at 09:00 still counts as active at 18:00 today, because both times
        // truncate to the same midnight.
        return !validFrom.after(date) && (validTo == null || !validTo.before(date));
    }

    private static Date getCurrentDateWithoutTime() {
        Calendar now = Calendar.getInstance();
        now = resetTime(now);
        return now.getTime();
    }

    /**
     * Mutates and returns the same Calendar. HOUR_OF_DAY, set last, clears the hour regardless of
     * AM/PM.
     */
    public static Calendar resetTime(Calendar c) {
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        return c;
    }

    private static Date resetTime(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return resetTime(c).getTime();
    }

}
