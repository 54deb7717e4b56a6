/*
 * Builds DatetimeHolder values from cell text and from plain objects. Text parsing is shared with
 * DateType.parse, so the same four lengths of text are accepted. Converted objects go through
 * norm, which keeps them to whole seconds.
 */
package org.tordetra.engine.types.datetime;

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
 * Dates as text in the form yyyy-MM-dd HH:mm:ss; shorter text (a date alone) is accepted too.
 */
public class DatetimeType implements Type<DatetimeHolder> {

    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    @Override
    public DatetimeHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new DatetimeHolder(null);
        }
        return new DatetimeHolder(parse(text.trim()));
    }

    public static Date parse(String text) {
        // A date alone, "2020-01-31", parses to midnight of that day; "2020-01-31 10:15:00.250"
        // keeps its milliseconds, since only convert goes through norm.
        return org.tordetra.engine.types.date.DateType.parse(text);
    }

    @Override
    public String encode(DatetimeHolder holder) {
        return holder.getString();
    }

    @Override
    public DatetimeHolder convert(Object value) {
        if (value == null) {
            return new DatetimeHolder(null);
        }
        if (value instanceof Date) {
            return new DatetimeHolder(norm((Date) value));
        }
        if (value instanceof LocalDate) {
            return new DatetimeHolder(norm(Date.from(((LocalDate) value).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        }
        if (value instanceof LocalDateTime) {
            return new DatetimeHolder(norm(Date.from(((LocalDateTime) value).atZone(ZoneId.systemDefault()).toInstant())));
        }
        // A StringHolder falls through to decode of its text; other holders give their getDate.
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
            // The round trip through yyyy-MM-dd HH:mm:ss drops milliseconds, so 10:15:00.250
            // becomes 10:15:00.
            return SimpleDateFormatPool.get(PATTERN).parse(SimpleDateFormatPool.get(PATTERN).format(d));
        } catch (ParseException e) {
            return d;
        }
    }

    @Override
    public DatetimeHolder[] newArray(int size) {
        return new DatetimeHolder[size];
    }

    @Override
    public String toString() {
        return "datetime";
    }
}
