package pl.dormezo.hyperon.runtime.invoker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pairs a function's declared argument names with the values of a call. The values start with the
 * context; where the declaration does not start with "ctx", the context is bound as "ctx" and the
 * declared names take the values after it. Declared arguments without a value are null.
 */
final class FunctionArguments {

    static final String CTX = "ctx";

    private FunctionArguments() {
    }

    static Map<String, Object> bind(String[] names, Object[] values) {
        Object[] v = values != null ? values : new Object[0];
        Map<String, Object> result = new LinkedHashMap<>();
        int offset = 0;
        if (names.length == 0 || !CTX.equals(names[0])) {
            result.put(CTX, v.length > 0 ? v[0] : null);
            offset = 1;
        }
        for (int i = 0; i < names.length; i++) {
            int ix = i + offset;
            result.put(names[i], ix < v.length ? v[ix] : null);
        }
        return result;
    }
}
