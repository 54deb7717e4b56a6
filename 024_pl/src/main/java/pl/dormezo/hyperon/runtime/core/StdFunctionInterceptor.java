/*
 * Intercepts function invocations and routes them by prefix. Text starting with "$f " has the
 * prefix removed and is passed to a cascade function call. Text starting with "$p " becomes a
 * cascade parameter lookup whose results are turned into strings. Anything else goes to the
 * engine's ordinary call.
 */
package pl.dormezo.hyperon.runtime.core;

import java.util.Arrays;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.ext.FunctionInvokerInterceptor;

import pl.dormezo.hyperon.runtime.decoder.CascadeDecoder;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

public class StdFunctionInterceptor implements FunctionInvokerInterceptor {

    private final TypeConverter type = new TypeConverter();
    private final HyperonEngine engine;
    private final CascadeDecoder decoder;

    public StdFunctionInterceptor(HyperonEngine engine) {
        this.decoder = new CascadeDecoder(engine);
        this.engine = engine;
    }

    @Override
    public Object invokeFunction(String function, ParamContext ctx, Object... args) {
        // Trimming lets leading or trailing whitespace still match a prefix; the prefix needs a
        // space after the marker.
        String text = function.trim();
        if (text.startsWith("$f ")) {
            // The extra args are not forwarded on either cascade path; only the context is.
            return this.decoder.cascadeCall(text.substring(3), ctx);
        }
        if (text.startsWith("$p ")) {
            return cascadeToParameter(ctx, text);
        }

        // The fallback passes the untrimmed function name together with the original args.
        return this.engine.call(function, ctx, args);
    }

    private Object cascadeToParameter(ParamContext ctx, String s) {
        String[] cascadeResults = Arrays.stream(this.decoder.cascadeGet(s.substring(3), ctx)).map(type::getString).toArray(String[]::new);
        // One result is returned as a bare string, e.g. a single match gives "x" rather than
        // ["x"]; zero or several results return the whole array.
        if (cascadeResults.length == 1) {
            return cascadeResults[0];
        }
        return cascadeResults;
    }
}
