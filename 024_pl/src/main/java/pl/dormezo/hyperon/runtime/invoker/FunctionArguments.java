package pl.dormezo.hyperon.runtime.invoker;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pairs a function's declared argument names with the values of a call. The values start with the
 * context, which is bound as "ctx" wherever (or whether) the declaration names it; the other
 * declared names take the values after it, in their order. Declared arguments without a value are
 * null.
 */
final class FunctionArguments {

    static final String CTX = "ctx";

    private FunctionArguments() {
    }

    static Map<String, Object> bind(String[] names, Object[] values) {
        Object[] v = values != null ? values : new Object[0];
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(CTX, v.length > 0 ? v[0] : null);
        int ix = 1;
        for (String name : names) {
            if (!CTX.equals(name)) {
                result.put(name, ix < v.length ? v[ix] : null);
                ix++;
            }
        }
        return result;
    }
}
