/*
 * Holds a possibly null java.util.Date with its time. getString, and so DatetimeType.encode,
 * formats it with DatetimeType.PATTERN down to seconds by the calling thread's pooled formatter,
 * so milliseconds are not shown.
 */
package org.tordetra.engine.types.datetime;

import org.tordetra.engine.core.type.ValueHolder;
import java.util.Date;

import org.tordetra.engine.types.date.SimpleDateFormatPool;

public class DatetimeHolder extends ValueHolder {

    private final Date value;

    public DatetimeHolder(Date value) {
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
        return value != null ? SimpleDateFormatPool.get(DatetimeType.PATTERN).format(value) : null;
    }
}
