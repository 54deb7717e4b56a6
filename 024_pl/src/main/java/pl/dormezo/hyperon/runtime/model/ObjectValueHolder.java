package pl.dormezo.hyperon.runtime.model;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * Holds any object (e.g. a function's result) as a value.
 */
public class ObjectValueHolder extends ValueHolder {

    private final Object value;

    public ObjectValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
