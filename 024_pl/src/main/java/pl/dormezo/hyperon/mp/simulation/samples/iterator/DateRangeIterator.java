/*
 * Steps a date range by the integer part of the step, with the unit chosen by the step type code:
 * minutes, hours, months, years, or days for any other code. Dates are compared by instant, so max
 * is inclusive.
 */
package pl.dormezo.hyperon.mp.simulation.samples.iterator;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import pl.dormezo.hyperon.mp.simulation.samples.RangeBasedSamples;

public class DateRangeIterator extends BaseRangeIterator<Date> {
    private static final String MINUTE_CHAR = "m";
    private static final String HOUR_CHAR = "g";
    private static final String MONTH_CHAR = "mc";
    private static final String YEAR_CHAR = "r";
    private String stepType;

    public DateRangeIterator(RangeBasedSamples<Date> sampler, String stepType) {
        super(sampler);
        this.stepType = stepType;
    }

    @Override
    protected Date computeNext(Date current, BigDecimal step) {

        // The calendar uses the default time zone and locale, which decide where days and months
        // begin.
        Calendar cal = Calendar.getInstance();
        cal.setTime(current == null ? samples.getMin() : current);

        switch (stepType) {
        case MINUTE_CHAR:
            cal.add(Calendar.MINUTE, step.intValue());
            break;

        case HOUR_CHAR:
            cal.add(Calendar.HOUR_OF_DAY, step.intValue());
            break;

        case MONTH_CHAR:
            // Adding a month to a 31st lands on the last day of a shorter month, and later steps
            // keep that smaller day.
            cal.add(Calendar.MONTH, step.intValue());
            break;

        case YEAR_CHAR:
            cal.add(Calendar.YEAR, step.intValue());
            break;

        default:
            cal.add(Calendar.DAY_OF_MONTH, step.intValue());
            break;
        }

        return cal.getTime();
    }

    @Override
    protected int compare(Date val1, Date val2) {

        return val1.compareTo(val2);
    }
}
