/*
 * Holds one Long, possibly null, and gives it back both as the generic value and as a long.
 */
package org.tordetra.engine.types.integer;

import org.tordetra.engine.core.type.ValueHolder;

public class IntegerHolder extends ValueHolder {

    private final Long value;

    public IntegerHolder(Long value) {
        this.value = value;
    }

    @Override
    public Long getValue() {
        return value;
    }

    @Override
    public Long getLong() {
        return value;
    }
}
