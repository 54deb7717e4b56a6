/*
 * Holds one BigDecimal, possibly null, and prints it without exponent or trailing zeros.
 */
package org.tordetra.engine.types.number;

import org.tordetra.engine.core.type.ValueHolder;
import java.math.BigDecimal;

public class NumberHolder extends ValueHolder {

    private final BigDecimal value;

    public NumberHolder(BigDecimal value) {
        this.value = value;
    }

    @Override
    public BigDecimal getValue() {
        return value;
    }

    @Override
    public BigDecimal getDecimal() {
        return value;
    }

    /**
     * Plain notation without trailing zeros: 1.50 prints as 1.5 and 1E+1 as 10.
     */
    @Override
    public String getString() {
        // A null value prints as null, not as text.
        if (value == null) {
            return null;
        }
        // Zero of any scale, such as 0.00, prints as "0" through this check.
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }
}
