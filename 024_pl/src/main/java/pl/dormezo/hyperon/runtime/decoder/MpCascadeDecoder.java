/*
 * Turns cell text into value holders: text starting with "$f " is resolved by calling an engine
 * function, text starting with "$p " by reading an engine parameter, and anything else goes to the
 * standard decoder. Both paths can narrow the result to one output by code or by index, then
 * convert it to the requested type. The public cascadeCall and cascadeGet methods run the same
 * paths for code passed without a prefix. Context arguments to functions work only when the
 * context is a HyperonContext.
 */
package pl.dormezo.hyperon.runtime.decoder;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.StandardDecoder;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoMultiValue;
import pl.dormezo.hyperon.runtime.rhino.value.RhinoParamValue;

/**
 * <p>
 * Decoder for cascade expressions.
 * A value starting with <code>$f </code> is resolved by calling a function,
 * a value starting with <code>$p </code> is resolved by reading a parameter.
 * Any other value is decoded by the standard decoder.
 * </p>
 * The result may be narrowed with an output selector, given either by output code or by output index.
 */
public class MpCascadeDecoder extends StandardDecoder {

    private static final Logger log = LoggerFactory.getLogger(MpCascadeDecoder.class);

    private final TypeConverter converter = new TypeConverter();

    private final FunctionCascadeParser functionParser = new FunctionCascadeParser();

    private final ParamCascadeParser paramParser = new ParamCascadeParser();

    private final ValueExtractor extractor = new ValueExtractor();

    private final HyperonEngine engine;


    public MpCascadeDecoder(HyperonEngine engine) {
        this.engine = engine;
    }

    @Override
    public ValueHolder[] decode(String text, Type<?> type, ParamContext ctx) {
        // The length test runs on the untrimmed text, so a bare prefix such as "$f " (three chars)
        // falls through to standard decoding.
        if (text == null || text.length() <= 3 || text.indexOf('$') < 0) {
            return super.decode(text, type, ctx);
        }

        // Trimming comes before the prefix tests, so leading spaces do not hide a prefix; the
        // marker must be followed by exactly one space, and substring(3) keeps everything after
        // it.
        text = text.trim();
        if (text.startsWith("$f ")) {
            String ref = text.substring(3);
            // The single cascaded result is wrapped as a one-element array to fit the decode
            // contract.
            return new ValueHolder[]{cascadeToFunction(ref, type, ctx)};
        } else if (text.startsWith("$p ")) {
            String ref = text.substring(3);
            return new ValueHolder[]{cascadeToParameter(ref, type, ctx)};
        } else {
            return super.decode(text, type, ctx);
        }
    }

    public Object cascadeCall(String functionCode, ParamContext ctx) {
        return cascadeToFunction(functionCode, ctx);
    }

    /**
     * Parameter values, multi-values, collections and arrays come back unconverted; any other
     * result goes through convert for the given type.
     */
    public Object cascadeCall(String functionCode, Type<?> type, ParamContext ctx) {
        Object obj = cascadeCall(functionCode, ctx);

        if (isCompoundType(obj)) {
            return obj;
        }

        return convert(obj, type);
    }

    public ValueHolder cascadeGet(String parameterCode, Type<?> type, ParamContext ctx) {
        return cascadeToParameter(parameterCode, type, ctx);
    }

    public ValueHolder cascadeGet(String parameterCode, ParamContext ctx) {
        return cascadeToParameter(parameterCode, ctx);
    }

    private ValueHolder cascadeToParameter(String parameterCode, Type<?> type, ParamContext ctx) {
        ValueHolder holder = cascadeToParameter(parameterCode, ctx);
        return convert(holder, type);
    }

    /**
     * Returns null when the engine has no value for the parameter; otherwise an output code in the
     * request takes precedence and the output index is used only when no code was given.
     */
    private ValueHolder cascadeToParameter(String parameterCode, ParamContext ctx) {
        ParamCascadeRequest request = paramParser.parse(parameterCode);
        ParamValue pv = engine.get(request.getParamCode(), ctx);
        if (pv == null) {
            return null;
        }
        ValueHolder value;
        if (request.getOutputCode() != null) {
            value = pv.getHolder(request.getOutputCode());
        } else { // index
            value = pv.getHolder(request.getOutputIndex());
        }
        return value;
    }

    private ValueHolder cascadeToFunction(String functionCode, Type<?> type, ParamContext ctx) {
        Object result = cascadeToFunction(functionCode, ctx);
        return convert(result, type);
    }

    /**
     * Arguments are resolved against the context before the call; after it, an output code beats
     * an output index, and with neither the raw call result is returned.
     */
    private Object cascadeToFunction(String functionCode, ParamContext ctx) {
        FunctionCascadeRequest request = functionParser.parse(functionCode);
        Object[] args = resolveArgs(request.getArgs(), ctx);
        Object result = engine.call(request.getFunctionCode(), ctx, args);
        if (request.getOutputCode() != null) {
            result = extractor.extract(result, request.getOutputCode());
        } else if (request.getOutputIndex() != null) {
            result = extractor.extract(result, request.getOutputIndex());
        }
        return result;
    }

    private boolean isCompoundType(Object obj) {
        return obj instanceof ParamValue || obj instanceof RhinoParamValue
                || obj instanceof MultiValue || obj instanceof RhinoMultiValue
                || obj instanceof Collection
                || obj instanceof Object[];
    }

    /**
     * No arguments yields null, not an empty array, which is what engine.call then receives.
     */
    private Object[] resolveArgs(CascadeArg[] args, ParamContext ctx) {
        if (args == null || args.length == 0) {
            return null;
        }

        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = resolveCascadeArg(args[i], ctx);
        }
        return resolved;
    }

    /**
     * LITERAL arguments pass their stored text through as-is, CONTEXT arguments treat it as a path
     * read from the context, and any other argument type throws.
     */
    private Object resolveCascadeArg(CascadeArg arg, ParamContext ctx) {
        CascadeArgType type = arg.getType();
        if (type == CascadeArgType.LITERAL) {
            return arg.getValue();
        } else if (type == CascadeArgType.CONTEXT) {
            return resolveContextArg(ctx, arg.getValue());
        } else {
            throw new HyperonRuntimeException("Cascade call with " + type + " is not supported");
        }
    }

    /**
     * Context paths can only be read from a HyperonContext; any other ParamContext throws instead
     * of returning null.
     */
    private Object resolveContextArg(ParamContext ctx, String path) {
        if (ctx instanceof HyperonContext) {
            return ((HyperonContext) ctx).get(path);
        } else {
            throw new HyperonRuntimeException("Using cascade function with context args is allowed only with MppContext");
        }
    }

    /**
     * Matches by the runtime class of the type, not by instance equality, so any type object of
     * the same class as HyperonContext's string, number, integer, boolean, date or datetime type
     * picks that converter.
     */
    private ValueHolder convert(Object obj, Type<?> type) {
        Class<?> clazz = type.getClass();
        if (clazz == HyperonContext.getStringType().getClass()) {
            return converter.toStringHolder(obj);
        } else if (clazz == HyperonContext.getNumberType().getClass()) {
            return converter.toNumberHolder(obj);
        } else if (clazz == HyperonContext.getIntegerType().getClass()) {
            return converter.toIntegerHolder(obj);
        } else if (clazz == HyperonContext.getBooleanType().getClass()) {
            return converter.toBooleanHolder(obj);
        } else if (clazz == HyperonContext.getDateType().getClass()) {
            return converter.toDateHolder(obj);
        } else if (clazz == HyperonContext.getDatetimeType().getClass()) {
            return converter.toDatetimeHolder(obj);
        }

        // Unknown types are logged and still produce a string holder rather than failing.
        log.warn("conversion not supported for type: {}", type);
        return converter.toStringHolder(obj);
    }
}
