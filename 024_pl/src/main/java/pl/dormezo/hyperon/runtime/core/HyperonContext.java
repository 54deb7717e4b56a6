package pl.dormezo.hyperon.runtime.core;

import org.tordetra.engine.core.context.DefaultContext;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.date.LocalDateType;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.datetime.LocalDateTimeType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.runtime.type.BooleanType;
import pl.dormezo.hyperon.runtime.type.IntegerType;
import pl.dormezo.hyperon.runtime.type.TypesDto;

/**
 * The context of parameter reads and function calls: values set by path (case-insensitive), with
 * nested contexts, maps and collections. A context made ad hoc over a parent falls back to the
 * parent for the paths it does not hold itself.
 */
public class HyperonContext extends DefaultContext {

    /**
     * The types of level values, shared by the whole runtime.
     */
    private static final TypesDto TYPES = TypesDto.builder()
        .stringType(new StringType())
        .numberType(new NumberType())
        .integerType(new IntegerType())
        .booleanType(new BooleanType())
        .dateType(new DateType())
        .datetimeType(new DatetimeType())
        .localDateType(new LocalDateType())
        .localDateTimeType(new LocalDateTimeType())
        .build();

    private HyperonContext parent;

    public HyperonContext() {
    }

    /**
     * Keys and values in turn: ("policy.age", 30, "policy.code", "A").
     */
    public HyperonContext(Object... keyValues) {
        super(keyValues);
    }

    /**
     * Sets the value under the path and returns this context.
     */
    public HyperonContext set(String path, Object value) {
        with(path, value, true);
        return this;
    }

    @Override
    public Object get(String path) {
        Object value = super.get(path);
        if (value == null && parent != null) {
            return parent.get(path);
        }
        return value;
    }

    /**
     * Makes this context fall back to the given one; returns this context.
     */
    protected HyperonContext adhoc(HyperonContext ctx) {
        this.parent = ctx;
        return this;
    }

    public HyperonContext getParent() {
        return parent;
    }

    public static StringType getStringType() {
        return TYPES.getStringType();
    }

    public static NumberType getNumberType() {
        return TYPES.getNumberType();
    }

    public static IntegerType getIntegerType() {
        return TYPES.getIntegerType();
    }

    public static BooleanType getBooleanType() {
        return TYPES.getBooleanType();
    }

    public static DateType getDateType() {
        return TYPES.getDateType();
    }

    public static DatetimeType getDatetimeType() {
        return TYPES.getDatetimeType();
    }

    public static LocalDateType getLocalDateType() {
        return TYPES.getLocalDateType();
    }

    public static LocalDateTimeType getLocalDateTimeType() {
        return TYPES.getLocalDateTimeType();
    }

    /**
     * The type of the code (string, number, integer, boolean, date, datetime, localdate,
     * localdatetime; case-insensitive); null or an unknown code gives the string type.
     */
    public static Type<? extends ValueHolder> getType(String code) {
        if (code == null) {
            return getStringType();
        }
        switch (code.trim().toLowerCase()) {
            case "number":
            case "decimal":
                return getNumberType();
            case "integer":
            case "int":
            case "long":
                return getIntegerType();
            case "boolean":
                return getBooleanType();
            case "date":
                return getDateType();
            case "datetime":
                return getDatetimeType();
            case "localdate":
                return getLocalDateType();
            case "localdatetime":
                return getLocalDateTimeType();
            default:
                return getStringType();
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + getUserContext() + (parent != null ? " <- " + parent : "");
    }
}
