/*
 * Holds one String, possibly null, returned unchanged as the value.
 */
package org.tordetra.engine.types.string;

import org.tordetra.engine.core.type.ValueHolder;

public class StringHolder extends ValueHolder {

    private final String value;

    public StringHolder(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
