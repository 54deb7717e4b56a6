package pl.dormezo.hyperon.runtime.rhino;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Date functions for Rhino scripts (their "date" variable). Dates are java.util.Date; text is
 * "yyyy-MM-dd" unless a pattern is given.
 */
public class RhinoDate {

    private static final String PATTERN = "yyyy-MM-dd";

    public Date now() {
        return new Date();
    }

    public Date today() {
        return toDate(LocalDate.now());
    }

    /**
     * The date of the year, month (1-12) and day.
     */
    public Date date(int year, int month, int day) {
        return toDate(LocalDate.of(year, month, day));
    }

    public Date parse(String text) {
        return parse(text, PATTERN);
    }

    public Date parse(String text, String pattern) {
        try {
            return SimpleDateFormatPool.get(pattern).parse(text);
        } catch (ParseException e) {
            throw new HyperonRuntimeException("cannot parse date '" + text + "' as " + pattern, e);
        }
    }

    public String format(Date date) {
        return format(date, PATTERN);
    }

    public String format(Date date, String pattern) {
        return date != null ? SimpleDateFormatPool.get(pattern).format(date) : null;
    }

    public Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public Date addMonths(Date date, int months) {
        return add(date, Calendar.MONTH, months);
    }

    public Date addYears(Date date, int years) {
        return add(date, Calendar.YEAR, years);
    }

    /**
     * Whole days from the first date to the second (negative when the second is earlier).
     */
    public long diffDays(Date from, Date to) {
        return ChronoUnit.DAYS.between(toLocal(from), toLocal(to));
    }

    /**
     * Whole months from the first date to the second.
     */
    public long diffMonths(Date from, Date to) {
        return ChronoUnit.MONTHS.between(toLocal(from), toLocal(to));
    }

    /**
     * Whole years from the first date to the second, e.g. an age.
     */
    public long diffYears(Date from, Date to) {
        return ChronoUnit.YEARS.between(toLocal(from), toLocal(to));
    }

    public int year(Date date) {
        return toLocal(date).getYear();
    }

    public int month(Date date) {
        return toLocal(date).getMonthValue();
    }

    public int day(Date date) {
        return toLocal(date).getDayOfMonth();
    }

    private Date add(Date date, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, amount);
        return c.getTime();
    }

    private LocalDate toLocal(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    private Date toDate(LocalDate date) {
        return Date.from(date.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
