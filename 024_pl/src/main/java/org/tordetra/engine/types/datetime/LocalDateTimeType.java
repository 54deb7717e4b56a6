/*
 * Builds LocalDateTimeHolder values from text and from plain objects. decode accepts a
 * ten-character date, or an ISO date-time with a space or a 'T' before the time. encode writes
 * "yyyy-MM-dd HH:mm:ss" through FORMAT, not the holder's getString, which gives LocalDateTime's
 * ISO text with a 'T'.
 */
package org.tordetra.engine.types.datetime;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Date and time as java.time values; text as "2020-01-31 10:15:00" or in ISO form, a date alone
 * meaning its midnight.
 */
public class LocalDateTimeType implements Type<LocalDateTimeHolder> {

    private static final DateTimeFormatter FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public LocalDateTimeHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new LocalDateTimeHolder(null);
        }
        String s = text.trim();
        // A date alone, such as "2020-01-31", becomes 2020-01-31T00:00.
        if (s.length() == 10) {
            return new LocalDateTimeHolder(LocalDate.parse(s).atStartOfDay());
        }
        // Every space becomes a 'T', so "2020-01-31 10:15:00" parses as 2020-01-31T10:15; text in
        // neither form makes the parse throw DateTimeParseException.
        return new LocalDateTimeHolder(LocalDateTime.parse(s.replace(' ', 'T')));
    }

    @Override
    public String encode(LocalDateTimeHolder holder) {
        // A holder of null encodes to null.
        return holder.getValue() != null ? FORMAT.format(holder.getValue()) : null;
    }

    @Override
    public LocalDateTimeHolder convert(Object value) {
        if (value == null || value instanceof LocalDateTime) {
            return new LocalDateTimeHolder((LocalDateTime) value);
        }
        if (value instanceof LocalDate) {
            return new LocalDateTimeHolder(((LocalDate) value).atStartOfDay());
        }
        if (value instanceof Date) {
            // A java.util.Date is read as local time in the system default zone.
            return new LocalDateTimeHolder(((Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime());
        }
        if (value instanceof ValueHolder && !(value instanceof org.tordetra.engine.types.string.StringHolder)) {
            return new LocalDateTimeHolder(((ValueHolder) value).getLocalDateTime());
        }
        return decode(value.toString());
    }

    @Override
    public LocalDateTimeHolder[] newArray(int size) {
        return new LocalDateTimeHolder[size];
    }

    @Override
    public String toString() {
        return "localdatetime";
    }
}
