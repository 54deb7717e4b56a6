/*
 * Holds a possibly null LocalDateTime and returns it directly from getLocalDateTime instead of
 * converting through java.util.Date and the default zone.
 */
package org.tordetra.engine.types.datetime;

import org.tordetra.engine.core.type.ValueHolder;
import java.time.LocalDateTime;

public class LocalDateTimeHolder extends ValueHolder {

    private final LocalDateTime value;

    public LocalDateTimeHolder(LocalDateTime value) {
        this.value = value;
    }

    @Override
    public LocalDateTime getValue() {
        return value;
    }

    @Override
    public LocalDateTime getLocalDateTime() {
        return value;
    }
}
