package pl.dormezo.hyperon.runtime.rhino.value;

import org.tordetra.engine.core.output.ParamValue;

/**
 * A parameter value as seen by a Rhino script: rows by index, values of the first row by output
 * code.
 */
public class RhinoParamValue {

    private final ParamValue value;

    public RhinoParamValue(ParamValue value) {
        this.value = value;
    }

    public ParamValue unwrap() {
        return value;
    }

    public int size() {
        return value.size();
    }

    public RhinoMultiValue row(int ix) {
        return new RhinoMultiValue(value.row(ix));
    }

    public Object get(String output) {
        return value.getHolder(output).getValue();
    }

    public String getString(String output) {
        return value.getString(output);
    }

    public double getNumber(String output) {
        return value.getHolder(output).doubleValue();
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
