/*
 * Pairs one column definition with its value holder; type, column and property name are delegated
 * to the TuplePropertyDef, and DynamicDaoHelper unwraps the holder when binding arguments.
 */
package pl.dormezo.hyperon.persistence.dao;

import org.tordetra.engine.core.type.ValueHolder;

public class TupleProperty {

    private final TuplePropertyDef def;
    private final ValueHolder value;

    public TupleProperty(TuplePropertyDef def, ValueHolder value) {
        this.def = def;
        this.value = value;
    }

    public String getType() {
        return def.getType();
    }

    public String getColumn() {
        return def.getColumn();
    }

    public String getPropertyName() {
        return def.getPropertyName();
    }

    public ValueHolder getValue() {
        return value;
    }

    @Override
    public String toString() {
        return getColumn() + "=" + value;
    }
}
