/*
 * Reads and converts values into IntegerHolder: decode parses text as a whole Long, while convert
 * accepts numbers, other holders and text, cutting the fractions of numbers and text toward zero.
 */
package org.tordetra.engine.types.integer;

import java.math.BigDecimal;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

public class IntegerType implements Type<IntegerHolder> {

    @Override
    public IntegerHolder decode(String text) {
        // Null, empty or whitespace-only text yields a holder of null rather than an error.
        if (!EngineUtil.hasText(text)) {
            return new IntegerHolder(null);
        }
        // Long.valueOf accepts no fraction or comma, so "7" gives 7 but "7.5" throws
        // NumberFormatException; in this class only convert cuts decimals.
        return new IntegerHolder(Long.valueOf(text.trim()));
    }

    @Override
    public String encode(IntegerHolder holder) {
        return holder.getString();
    }

    /**
     * Decimals are cut to their integer part.
     */
    @Override
    public IntegerHolder convert(Object value) {
        if (value == null) {
            return new IntegerHolder(null);
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return new IntegerHolder(((Number) value).longValue());
        }
        if (value instanceof Number) {
            // Goes through the decimal text, so 2.9 gives 2 and -2.9 gives -2: truncation, not
            // rounding.
            return new IntegerHolder(new BigDecimal(value.toString()).longValue());
        }
        if (value instanceof ValueHolder) {
            return new IntegerHolder(((ValueHolder) value).getLong());
        }
        String s = value.toString().trim();
        if (s.isEmpty()) {
            return new IntegerHolder(null);
        }
        // A comma counts as the decimal point, so "3,7" becomes 3.7 and then 3.
        return new IntegerHolder(new BigDecimal(s.replace(',', '.')).longValue());
    }

    @Override
    public IntegerHolder[] newArray(int size) {
        return new IntegerHolder[size];
    }

    @Override
    public String toString() {
        return "integer";
    }
}
