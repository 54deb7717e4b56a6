/*
 * Null checks, defaults, list building and membership tests for scripts, where a ValueHolder whose
 * isNull() is true counts as null just like a Java null.
 */
package pl.dormezo.hyperon.runtime.rhino;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.tordetra.engine.core.type.ValueHolder;

/**
 * General helpers for Rhino scripts (their "util" variable).
 */
public class RhinoUtil {

    public boolean isNull(Object value) {
        return value == null || (value instanceof ValueHolder && ((ValueHolder) value).isNull());
    }

    /**
     * The first argument that is not null.
     */
    public Object nvl(Object... values) {
        for (Object v : values) {
            if (!isNull(v)) {
                return v;
            }
        }
        return null;
    }

    public List<Object> list(Object... values) {
        // Copied into an ArrayList so the script gets a list it can add to; Arrays.asList alone is
        // fixed-size.
        return new ArrayList<>(Arrays.asList(values));
    }

    public boolean in(Object value, Object... values) {
        return Arrays.asList(values).contains(value);
    }

    /**
     * Anything that is neither a Collection nor an object array, such as a Map or a single value,
     * counts as 1.
     */
    public int size(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Collection) {
            return ((Collection<?>) value).size();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length;
        }
        return 1;
    }
}
