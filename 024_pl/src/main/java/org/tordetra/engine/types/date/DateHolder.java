/*
 * Holds a possibly null java.util.Date. Its text shows only the date part, formatted with
 * DateType.PATTERN by the calling thread's pooled formatter, so any time of day is left out of
 * getString and encode.
 */
package org.tordetra.engine.types.date;

import org.tordetra.engine.core.type.ValueHolder;
import java.util.Date;

public class DateHolder extends ValueHolder {

    private final Date value;

    public DateHolder(Date value) {
        this.value = value;
    }

    @Override
    public Date getValue() {
        return value;
    }

    @Override
    public Date getDate() {
        return value;
    }

    @Override
    public String getString() {
        return value != null ? SimpleDateFormatPool.get(DateType.PATTERN).format(value) : null;
    }
}
