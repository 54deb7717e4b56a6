/*
 * Wraps one MultiValue row for scripts, reading an output by its code as the holder's raw value,
 * as text through the row, or as a double; raw() hands the row back unchanged.
 */
package pl.dormezo.hyperon.runtime.rhino.value;

import org.tordetra.engine.core.output.MultiValue;

/**
 * A row of a parameter value as seen by a Rhino script.
 */
public class RhinoMultiValue {

    private final MultiValue row;

    public RhinoMultiValue(MultiValue row) {
        this.row = row;
    }

    public MultiValue raw() {
        return row;
    }

    public Object get(String output) {
        return row.getHolder(output).getValue();
    }

    public String getString(String output) {
        return row.getString(output);
    }

    public double getNumber(String output) {
        return row.getHolder(output).doubleValue();
    }

    @Override
    public String toString() {
        return String.valueOf(row);
    }
}
