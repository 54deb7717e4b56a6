/*
 * Builds LocalDateHolder values from ISO text and from plain objects; encode relies on the
 * holder's text, which is LocalDate's ISO form.
 */
package org.tordetra.engine.types.date;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Dates without time as java.time values, text in ISO form (2020-01-31).
 */
public class LocalDateType implements Type<LocalDateHolder> {

    @Override
    public LocalDateHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new LocalDateHolder(null);
        }
        String s = text.trim();
        // Only the first ten characters are parsed, so "2020-01-31 10:15:00" gives 2020-01-31;
        // text that is not an ISO date makes LocalDate.parse throw DateTimeParseException.
        return new LocalDateHolder(LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s));
    }

    @Override
    public String encode(LocalDateHolder holder) {
        return holder.getString();
    }

    @Override
    public LocalDateHolder convert(Object value) {
        if (value == null || value instanceof LocalDate) {
            return new LocalDateHolder((LocalDate) value);
        }
        if (value instanceof LocalDateTime) {
            return new LocalDateHolder(((LocalDateTime) value).toLocalDate());
        }
        if (value instanceof Date) {
            // A java.util.Date is read in the system default zone, so the day it gives depends on
            // that zone.
            return new LocalDateHolder(((Date) value).toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
        // A StringHolder falls through to decode of its text.
        if (value instanceof ValueHolder && !(value instanceof org.tordetra.engine.types.string.StringHolder)) {
            return new LocalDateHolder(((ValueHolder) value).getLocalDate());
        }
        return decode(value.toString());
    }

    @Override
    public LocalDateHolder[] newArray(int size) {
        return new LocalDateHolder[size];
    }

    @Override
    public String toString() {
        return "localdate";
    }
}
