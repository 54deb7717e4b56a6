/*
 * Builds DateHolder values from cell text and from plain objects. Text goes through parse, which
 * tries the one pattern whose length equals the text's. Objects from java.util or java.time are
 * first turned into a Date and then cut to midnight by norm, so a converted value has no time of
 * day, while decoded text keeps the time it was written with.
 */
package org.tordetra.engine.types.date;

import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.date.SimpleDateFormatPool;
import org.tordetra.engine.util.EngineUtil;

/**
 * Dates as text in the form yyyy-MM-dd; shorter text (a date alone) is accepted too.
 */
public class DateType implements Type<DateHolder> {

    public static final String PATTERN = "yyyy-MM-dd";

    @Override
    public DateHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new DateHolder(null);
        }
        return new DateHolder(parse(text.trim()));
    }

    public static Date parse(String text) {
        String[] patterns = {"yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            // Only the pattern of the same length is tried: "2020-01-31 10:15" has 16 characters
            // and is parsed with "yyyy-MM-dd HH:mm"; if that fails, the loop stops, since no other
            // pattern has 16 characters.
            if (text.length() == p.length()) {
                try {
                    return SimpleDateFormatPool.get(p).parse(text);
                } catch (ParseException e) {
                    break;
                }
            }
        }
        // Text of any other length, or text that fails its pattern under the non-lenient
        // formatter, ends here.
        throw new IllegalArgumentException("cannot decode date: '" + text + "'");
    }

    @Override
    public String encode(DateHolder holder) {
        return holder.getString();
    }

    @Override
    public DateHolder convert(Object value) {
        if (value == null) {
            return new DateHolder(null);
        }
        if (value instanceof Date) {
            return new DateHolder(norm((Date) value));
        }
        if (value instanceof LocalDate) {
            return new DateHolder(norm(Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        }
        if (value instanceof LocalDateTime) {
            return new DateHolder(norm(Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant())));
        }
        // Text held in a StringHolder is not read through getDate; it falls through to decode of
        // its text.
        if (value instanceof ValueHolder && !(value instanceof org.tordetra.engine.types.string.StringHolder)) {
            return convert(((ValueHolder) value).getDate());
        }
        return decode(value.toString());
    }

    /**
     * Keeps only what the text form holds.
     */
    private Date norm(Date d) {
        try {
            // Formatting with yyyy-MM-dd and parsing back drops the time, so 2020-01-31 10:15
            // becomes 2020-01-31 00:00 in the default zone.
            return SimpleDateFormatPool.get(PATTERN).parse(SimpleDateFormatPool.get(PATTERN).format(d));
        } catch (ParseException e) {
            return d;
        }
    }

    @Override
    public DateHolder[] newArray(int size) {
        return new DateHolder[size];
    }

    @Override
    public String toString() {
        return "date";
    }
}
