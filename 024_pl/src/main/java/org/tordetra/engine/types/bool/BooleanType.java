/*
 * Turns cell text and plain objects into BooleanHolder values; encode gives the holder's text,
 * which is "true", "false" or null.
 */
package org.tordetra.engine.types.bool;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Booleans: true/false, t/f, yes/no, y/n, 1/0 in any case.
 */
public class BooleanType implements Type<BooleanHolder> {

    @Override
    public BooleanHolder decode(String text) {
        // Blank or null text gives a holder of null rather than an error.
        if (!EngineUtil.hasText(text)) {
            return new BooleanHolder(null);
        }
        return new BooleanHolder(new org.tordetra.engine.types.string.StringHolder(text).getBoolean());
    }

    @Override
    public String encode(BooleanHolder holder) {
        return holder.getString();
    }

    @Override
    public BooleanHolder convert(Object value) {
        if (value == null || value instanceof Boolean) {
            return new BooleanHolder((Boolean) value);
        }
        // Any non-zero number is true, so 0.5 gives true.
        if (value instanceof Number) {
            return new BooleanHolder(((Number) value).doubleValue() != 0);
        }
        // Other holders supply their own getBoolean, which may throw for a value that has no
        // boolean reading.
        if (value instanceof ValueHolder) {
            return new BooleanHolder(((ValueHolder) value).getBoolean());
        }
        // Anything else is read through its text.
        return decode(value.toString());
    }

    @Override
    public BooleanHolder[] newArray(int size) {
        return new BooleanHolder[size];
    }

    @Override
    public String toString() {
        return "boolean";
    }
}
