/*
 * Turns text, numbers and other holders into NumberHolder values; convert falls back to decode for
 * text, so both follow the same rules and blank text gives a holder of null.
 */
package org.tordetra.engine.types.number;

import java.math.BigDecimal;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.util.EngineUtil;

/**
 * Decimal numbers; a comma is accepted as the decimal separator.
 */
public class NumberType implements Type<NumberHolder> {

    @Override
    public NumberHolder decode(String text) {
        if (!EngineUtil.hasText(text)) {
            return new NumberHolder(null);
        }
        // Trims first and then swaps the comma, so " 1,5 " gives 1.5.
        return new NumberHolder(new BigDecimal(text.trim().replace(',', '.')));
    }

    @Override
    public String encode(NumberHolder holder) {
        return holder.getString();
    }

    @Override
    public NumberHolder convert(Object value) {
        if (value == null) {
            return new NumberHolder(null);
        }
        if (value instanceof BigDecimal) {
            return new NumberHolder((BigDecimal) value);
        }
        if (value instanceof Double) {
            // BigDecimal.valueOf goes through Double.toString, so 0.1 stays 0.1 instead of its
            // long binary expansion.
            return new NumberHolder(BigDecimal.valueOf(((Number) value).doubleValue()));
        }
        if (value instanceof Number) {
            // Other numbers, such as Float or Long, go through their text form.
            return new NumberHolder(new BigDecimal(value.toString()));
        }
        if (value instanceof ValueHolder) {
            return new NumberHolder(((ValueHolder) value).getDecimal());
        }
        // Anything else is read as text, so a blank string gives a holder of null.
        return decode(value.toString());
    }

    @Override
    public NumberHolder[] newArray(int size) {
        return new NumberHolder[size];
    }

    @Override
    public String toString() {
        return "number";
    }
}
