/*
 * decode first tests the cell with isCascade and sends anything else to the standard decoder. For
 * a function cascade, the text after the prefix is parsed and the arguments are resolved against
 * the context. The engine is then called, and the result is narrowed by output code or index
 * before toHolders flattens it into converted holders. For a parameter cascade, the engine's value
 * is read row by row and each selected holder is converted to the target type. The parsers and the
 * extractor are created once per decoder and reused.
 */
package pl.dormezo.hyperon.runtime.decoder;

import java.util.Collection;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.StandardDecoder;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * Decodes matrix cells that cascade to other elements: "$p code" reads a parameter, "$f code"
 * calls a function (see ParamCascadeParser and FunctionCascadeParser for the selectors and
 * arguments); other cells go to the standard decoder. A parameter cascade gives one holder for
 * each matching row; a function cascade gives one holder for each element of an array or
 * collection result, else one holder.
 */
public class CascadeDecoder extends StandardDecoder {

    private static final ValueHolder[] EMPTY = new ValueHolder[0];

    private final TypeConverter converter = new TypeConverter();

    private final FunctionCascadeParser functionParser = new FunctionCascadeParser();

    private final ParamCascadeParser paramParser = new ParamCascadeParser();

    private final ValueExtractor extractor = new ValueExtractor();

    private final HyperonEngine engine;

    public CascadeDecoder(HyperonEngine engine) {
        this.engine = engine;
    }

    /**
     * Whether the cell is a cascade.
     */
    public static boolean isCascade(String text) {
        // Cheap checks run before trimming: null, three characters or fewer, or no '$' is never a
        // cascade. E.g. "$p x" (4 characters) reaches the prefix test, while "$p " alone does not.
        if (text == null || text.length() <= 3 || text.indexOf('$') < 0) {
            return false;
        }
        String t = text.trim();
        return t.startsWith("$f ") || t.startsWith("$p ");
    }

    @Override
    public ValueHolder[] decode(String rawValue, Type<?> type, ParamContext ctx) {
        if (!isCascade(rawValue)) {
            return super.decode(rawValue, type, ctx);
        }
        // Trimming keeps leading spaces from shifting the prefix; substring(3) then drops "$f " or
        // "$p ", so " $p rate" passes "rate" on.
        String text = rawValue.trim();
        if (text.startsWith("$f ")) {
            return toHolders(cascadeCall(text.substring(3), ctx), type);
        }
        ValueHolder[] holders = cascadeGet(text.substring(3), ctx);
        ValueHolder[] result = new ValueHolder[holders.length];
        for (int i = 0; i < holders.length; i++) {
            // A missing holder converts from null rather than being dropped, so the result keeps
            // one element per matching row.
            result[i] = type.convert(holders[i] != null ? holders[i].getValue() : null);
        }
        return result;
    }

    /**
     * The result of the function call, narrowed by the selector if any.
     */
    public Object cascadeCall(String text, ParamContext ctx) {
        FunctionCascadeRequest request = functionParser.parse(text);
        Object[] args = resolveArgs(request.getArgs(), ctx);
        Object result = engine.call(request.getFunctionCode(), ctx, args);
        // An output code takes precedence; the index is used only when no code was given.
        if (request.getOutputCode() != null) {
            result = extractor.extract(result, request.getOutputCode());
        } else if (request.getOutputIndex() != null) {
            result = extractor.extract(result, request.getOutputIndex());
        }
        return result;
    }

    /**
     * The selected output of each matching row of the parameter.
     */
    public ValueHolder[] cascadeGet(String text, ParamContext ctx) {
        ParamCascadeRequest request = paramParser.parse(text);
        ParamValue pv = engine.get(request.getParamCode(), ctx);
        // When the engine returns null for the parameter, an empty array is returned rather than
        // null.
        if (pv == null) {
            return EMPTY;
        }
        ValueHolder[] result = new ValueHolder[pv.size()];
        for (int i = 0; i < pv.size(); i++) {
            MultiValue row = pv.row(i);
            // Same precedence as for functions: the output code when present, else the output
            // index.
            result[i] = request.getOutputCode() != null
                ? row.getHolder(request.getOutputCode())
                : row.getHolder(request.getOutputIndex());
        }
        return result;
    }

    private ValueHolder[] toHolders(Object result, Type<?> type) {
        // A parameter value contributes only the first column of each of its rows.
        if (result instanceof ParamValue) {
            ParamValue pv = (ParamValue) result;
            ValueHolder[] holders = new ValueHolder[pv.size()];
            for (int i = 0; i < holders.length; i++) {
                holders[i] = type.convert(pv.row(i).getHolder(0).getValue());
            }
            return holders;
        }
        if (result instanceof Collection) {
            // Collections are turned into arrays and handled by the array branch below.
            return toHolders(((Collection<?>) result).toArray(), type);
        }
        if (result instanceof Object[]) {
            Object[] arr = (Object[]) result;
            ValueHolder[] holders = new ValueHolder[arr.length];
            for (int i = 0; i < arr.length; i++) {
                holders[i] = type.convert(unwrap(arr[i]));
            }
            return holders;
        }
        // Any other result, null included, becomes a single converted holder.
        return new ValueHolder[]{type.convert(unwrap(result))};
    }

    private Object unwrap(Object obj) {
        // Holders and multi-values give their plain value (the first column of a multi-value)
        // before conversion.
        if (obj instanceof ValueHolder) {
            return ((ValueHolder) obj).getValue();
        }
        if (obj instanceof MultiValue) {
            return ((MultiValue) obj).getHolder(0).getValue();
        }
        return obj;
    }

    private Object[] resolveArgs(CascadeArg[] args, ParamContext ctx) {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            CascadeArg arg = args[i];
            // Literals are passed as their text; context arguments are read from the context by
            // their path, which is why a null context fails here.
            if (arg.getType() == CascadeArgType.LITERAL) {
                resolved[i] = arg.getValue();
            } else if (ctx != null) {
                resolved[i] = ctx.get(arg.getValue());
            } else {
                throw new HyperonRuntimeException("cascade argument " + arg + " needs a context");
            }
        }
        return resolved;
    }

    public TypeConverter getConverter() {
        return converter;
    }
}
