package pl.dormezo.hyperon.runtime.decoder;

import java.lang.reflect.Array;
import java.util.List;
import java.util.Map;

import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

/**
 * Selects one output of a function's result: by code from a parameter value (its first row), a
 * row or a map; by index from these, a list or an array.
 */
public class ValueExtractor {

    public Object extract(Object result, String outputCode) {
        if (result == null) {
            return null;
        }
        if (result instanceof ParamValue) {
            return ((ParamValue) result).getHolder(outputCode);
        }
        if (result instanceof MultiValue) {
            return ((MultiValue) result).getHolder(outputCode);
        }
        if (result instanceof Map) {
            return ((Map<?, ?>) result).get(outputCode);
        }
        throw new HyperonRuntimeException("cannot select output [" + outputCode + "] from: " + result.getClass().getName());
    }

    public Object extract(Object result, Integer outputIndex) {
        if (result == null) {
            return null;
        }
        int ix = outputIndex;
        if (result instanceof ParamValue) {
            return ((ParamValue) result).getHolder(ix);
        }
        if (result instanceof MultiValue) {
            return ((MultiValue) result).getHolder(ix);
        }
        if (result instanceof List) {
            return ((List<?>) result).get(ix);
        }
        if (result.getClass().isArray()) {
            return Array.get(result, ix);
        }
        if (ix == 0) {
            return result;
        }
        throw new HyperonRuntimeException("cannot select output [" + ix + "] from: " + result.getClass().getName());
    }
}
