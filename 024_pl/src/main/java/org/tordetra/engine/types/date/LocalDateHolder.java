/*
 * Holds a possibly null LocalDate and returns it directly from getLocalDate, without the round
 * trip through java.util.Date and the default zone in ValueHolder.
 */
package org.tordetra.engine.types.date;

import org.tordetra.engine.core.type.ValueHolder;
import java.time.LocalDate;

public class LocalDateHolder extends ValueHolder {

    private final LocalDate value;

    public LocalDateHolder(LocalDate value) {
        this.value = value;
    }

    @Override
    public LocalDate getValue() {
        return value;
    }

    @Override
    public LocalDate getLocalDate() {
        return value;
    }
}
