/*
 * A parameter value backed by a zero-length array of rows.
 */
package pl.dormezo.hyperon.runtime.core;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValueImpl;

/**
 * A value without rows.
 */
public class EmptyParamValue extends ParamValueImpl {

    public EmptyParamValue() {
        super(new MultiValue[0]);
    }
}
