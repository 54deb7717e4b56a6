/*
 * Holds a possibly null Boolean, and getBoolean returns it directly instead of going through
 * ValueHolder's number and text rules.
 */
package org.tordetra.engine.types.bool;

import org.tordetra.engine.core.type.ValueHolder;

public class BooleanHolder extends ValueHolder {

    private final Boolean value;

    public BooleanHolder(Boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }

    @Override
    public Boolean getBoolean() {
        return value;
    }
}
