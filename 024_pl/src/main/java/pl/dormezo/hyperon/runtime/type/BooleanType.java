/*
 * Turns text and objects into BooleanHolder values by looking them up in two configurable literal
 * sets. The constructor fills the sets with the default lists, and setTrueLiterals and
 * setFalseLiterals can replace them later. decode and convert both reach parse, which normalizes
 * input the same way the literals were normalized.
 */
package pl.dormezo.hyperon.runtime.type;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.types.bool.BooleanHolder;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

public class BooleanType implements Type<BooleanHolder> {

    private static final String DEFAULT_TRUE_LITERALS = "true, t, yes, y, tak, 1";
    private static final String DEFAULT_FALSE_LITERALS = "false, f, no, n, nie, 0";

    /**
     * Captured once when the class loads and used by lowercase for both the stored literals and
     * the parsed input.
     */
    protected static final Locale DEFAULT_LOCALE = Locale.getDefault();

    private Set<String> trueSet;
    private Set<String> falseSet;

    public BooleanType() {
        setTrueLiterals(DEFAULT_TRUE_LITERALS);
        setFalseLiterals(DEFAULT_FALSE_LITERALS);
    }

    /**
     * Each token is trimmed and lowercased, so " YES " is stored as "yes". Duplicate tokens
     * collapse into one entry.
     */
    private Set<String> toSet(String commaSeparatedValues) {
        var set = new HashSet<String>();
        var tokens = EngineUtil.split(commaSeparatedValues, ',');
        for (var t : tokens) {
            set.add(lowercase(t.trim()));
        }
        return set;
    }

    /**
     * Replaces the whole true set instead of adding to it. Being final, it cannot be overridden,
     * which matters because the constructor calls it.
     */
    public final void setTrueLiterals(String trueLiterals) {
        this.trueSet = toSet(trueLiterals);
    }

    public final void setFalseLiterals(String falseLiterals) {
        this.falseSet = toSet(falseLiterals);
    }

    @Override
    public String encode(BooleanHolder holder) {
        return String.valueOf(holder.getBoolean());
    }

    @Override
    public BooleanHolder decode(String text) {
        Boolean value = null;
        // When EngineUtil.hasText reports no text, the holder wraps null rather than false.
        if (EngineUtil.hasText(text)) {
            value = parse(text);
        }
        return new BooleanHolder(value);
    }

    @Override
    public BooleanHolder convert(Object obj) {

        if (obj instanceof Boolean) {
            return new BooleanHolder((Boolean) obj);
        } else if (obj instanceof String) {
            return decode((String) obj);
        } else if (obj == null) {
            return new BooleanHolder(null);
        } else if (obj instanceof Number) {
            double v = ((Number) obj).doubleValue();
            // Any magnitude above 0.000001 counts as true, so -2 gives true while 0.0000005 gives
            // false.
            return new BooleanHolder((Math.abs(v) > 0.000001));
        }

        throw new IllegalArgumentException("conversion not supported for: " + obj.getClass());
    }

    @Override
    public BooleanHolder[] newArray(int size) {
        return new BooleanHolder[size];
    }

    private boolean parse(String text) {

        String str = lowercase(text.trim());

        // The true set is checked first, so a literal placed in both sets decodes as true. Text in
        // neither set throws.
        if (trueSet.contains(str)) {
            return true;
        }
        if (falseSet.contains(str)) {
            return false;
        }

        throw new HyperonRuntimeException(String.format("boolean text value cannot be correctly decoded: '%s'", str));
    }

    /**
     * Both toSet and parse call this, so an override changes literals and input alike.
     */
    protected String lowercase(String str) {
        return str.toLowerCase(DEFAULT_LOCALE);
    }
}
