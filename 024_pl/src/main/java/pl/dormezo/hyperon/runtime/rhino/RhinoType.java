package pl.dormezo.hyperon.runtime.rhino;

import java.math.BigDecimal;
import java.util.Date;

import pl.dormezo.hyperon.runtime.helper.TypeConverter;

/**
 * Conversions between the engine's value types for Rhino scripts (their "type" variable); a
 * holder or a plain value is accepted.
 */
public class RhinoType {

    private final TypeConverter converter = new TypeConverter();

    public String toString(Object value) {
        return converter.getString(value);
    }

    public BigDecimal toDecimal(Object value) {
        return converter.getDecimal(value);
    }

    public double toNumber(Object value) {
        return converter.getNumber(value);
    }

    public Integer toInteger(Object value) {
        return converter.getInteger(value);
    }

    public Boolean toBoolean(Object value) {
        return converter.toBooleanHolder(value).getBoolean();
    }

    public Date toDate(Object value) {
        return converter.toDateHolder(value).getDate();
    }

    public Date toDatetime(Object value) {
        return converter.toDatetimeHolder(value).getDate();
    }
}
