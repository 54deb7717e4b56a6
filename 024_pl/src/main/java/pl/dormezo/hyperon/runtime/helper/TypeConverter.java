package pl.dormezo.hyperon.runtime.helper;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.bool.BooleanHolder;
import org.tordetra.engine.types.date.DateHolder;
import org.tordetra.engine.types.datetime.DatetimeHolder;
import org.tordetra.engine.types.integer.IntegerHolder;
import org.tordetra.engine.types.number.NumberHolder;
import org.tordetra.engine.types.string.StringHolder;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * Converts plain values and holders between the runtime's types. A holder given is read through
 * its value; null gives a holder of null.
 */
public class TypeConverter {

    public StringHolder toStringHolder(Object obj) {
        return HyperonContext.getStringType().convert(obj);
    }

    public NumberHolder toNumberHolder(Object obj) {
        return HyperonContext.getNumberType().convert(unwrap(obj));
    }

    public IntegerHolder toIntegerHolder(Object obj) {
        return HyperonContext.getIntegerType().convert(unwrap(obj));
    }

    public BooleanHolder toBooleanHolder(Object obj) {
        return HyperonContext.getBooleanType().convert(unwrap(obj));
    }

    public DateHolder toDateHolder(Object obj) {
        return HyperonContext.getDateType().convert(unwrap(obj));
    }

    public DatetimeHolder toDatetimeHolder(Object obj) {
        return HyperonContext.getDatetimeType().convert(unwrap(obj));
    }

    /**
     * The value as a holder of the type with the given code.
     */
    public ValueHolder toHolder(Object obj, String typeCode) {
        Type<? extends ValueHolder> type = HyperonContext.getType(typeCode);
        return type.convert(unwrap(obj));
    }

    /**
     * The value converted to the plain Java value of the type with the given code.
     */
    public Object cast(Object obj, String typeCode) {
        return toHolder(obj, typeCode).getValue();
    }

    public String getString(Object obj) {
        if (obj instanceof ValueHolder) {
            return ((ValueHolder) obj).getString();
        }
        return obj != null ? obj.toString() : null;
    }

    public BigDecimal getDecimal(Object obj) {
        return toNumberHolder(obj).getDecimal();
    }

    /**
     * 0 for null.
     */
    public double getNumber(Object obj) {
        return toNumberHolder(obj).doubleValue();
    }

    public Integer getInteger(Object obj) {
        return toIntegerHolder(obj).getInteger();
    }

    public Long getLong(Object obj) {
        return toIntegerHolder(obj).getLong();
    }

    public Date getDate(Object obj) {
        if (obj instanceof Date) {
            return (Date) obj;
        }
        return toDatetimeHolder(obj).getDate();
    }

    private Object unwrap(Object obj) {
        if (obj instanceof StringHolder) {
            return ((StringHolder) obj).getValue();
        }
        return obj;
    }
}
