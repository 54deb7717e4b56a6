/*
 * Resolves a domain attribute's stored text into a ParamValue according to its raw type. Literals
 * pass through as text, parameters are read from the engine, and functions are called through it.
 * Text containing brackets, or parentheses for functions, goes through a CascadeDecoder instead of
 * a direct engine call. Every result is wrapped by ParamValueProxyFactory.
 */
package pl.dormezo.hyperon.runtime.core.domain;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.core.ext.ParamValueProxyFactory;
import pl.dormezo.hyperon.runtime.decoder.CascadeDecoder;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.Type;

public class AttributeValueResolver {

    private final HyperonEngine engine;
    private final CascadeDecoder decoder;

    public AttributeValueResolver(HyperonEngine engine) {
        this.engine = engine;
        this.decoder = new CascadeDecoder(engine);
    }

    public ParamValue getValue(HyperonDomainAttribute attr, ParamContext ctx, Object... args) {
        Type type = attr.getRawType();
        String text = attr.getRawValue();

        Object value;
        switch (type) {
            case LITERAL:
                value = text;
                break;
            case PARAMETER:
                value = processParameter(ctx, text);
                break;
            case FUNCTION:
                value = processFunction(ctx, text, args);
                break;
            default:
                // Any type other than the three handled ones fails with a runtime exception
                // instead of producing an empty value.
                throw new HyperonRuntimeException("unsupported type: " + type);
        }
        // Because of this wrapping, an empty or blank literal ends up as the factory's shared
        // empty proxy.
        return ParamValueProxyFactory.get(value);
    }

    private Object processFunction(ParamContext ctx, String value, Object... args) {
        if (isSimpleFunction(value)) {
            return this.engine.call(value, ctx, args);
        }
        // Cascade calls receive only the context, so args are dropped on this path.
        return decoder.cascadeCall(value, ctx);
    }

    private Object processParameter(ParamContext ctx, String value) {
        if (isSimpleParameter(value)) {
            return this.engine.get(value, ctx);
        }
        // Any text containing "[" is handed to the cascade decoder, and its holder array is
        // wrapped later by the factory.
        return decoder.cascadeGet(value, ctx);
    }

    private boolean isSimpleParameter(String value) {
        return !value.contains("[");
    }

    /**
     * A "(" or "[" anywhere in the text sends it to the cascade decoder; only plain names go
     * straight to the engine.
     */
    private boolean isSimpleFunction(String value) {
        return !value.contains("(") && !value.contains("[");
    }
}
