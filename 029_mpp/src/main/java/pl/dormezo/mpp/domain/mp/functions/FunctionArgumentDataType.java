package pl.dormezo.mpp.domain.mp.functions;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;
import java.util.EnumSet;
import java.util.Set;

/**
 * The data type of a function's formal argument. Simple types decode a text value into their Java
 * value; complex types (an object, a class named by the argument, an external class) take the
 * value as it is given.
 */
public enum FunctionArgumentDataType {
    BOOLEAN(Boolean.class),
    INTEGER(Integer.class),
    BIG_DECIMAL(BigDecimal.class),
    DATE(Date.class),
    LOCALDATE(LocalDate.class),
    LOCALDATETIME(LocalDateTime.class),
    STRING(String.class),
    OBJECT(Object.class),
    SPECIFIED_CLASS(Object.class),
    EXTERNAL_CLASS(Object.class);

    private final Class<?> preferredClass;

    FunctionArgumentDataType(Class<?> preferredClass) {
        this.preferredClass = preferredClass;
    }

    /**
     * The Java class of the type's values; Object for the complex types.
     */
    public Class<?> getPreferredClass() {
        return preferredClass;
    }

    private static final Set<FunctionArgumentDataType> COMPLEX = EnumSet.of(OBJECT, SPECIFIED_CLASS, EXTERNAL_CLASS);

    public static Set<FunctionArgumentDataType> getComplexTypes() {
        return COMPLEX;
    }

    public static FunctionArgumentDataType of(String name) {
        return name == null ? null : valueOf(name.trim().toUpperCase());
    }

    public boolean isComplex() {
        return COMPLEX.contains(this);
    }

    /**
     * The Java value of a text value of this type; null and empty text give null. Dates are read
     * as yyyy-MM-dd, local date-times in ISO form.
     */
    public Object decode(String value) {
        if (isComplex()) {
            return value;
        }
        if (value == null || value.isEmpty()) {
            return null;
        }
        String v = value.trim();
        switch (this) {
            case BOOLEAN:
                return Boolean.valueOf(v);
            case INTEGER:
                return Integer.valueOf(v);
            case BIG_DECIMAL:
                return new BigDecimal(v);
            case DATE:
                try {
                    return new SimpleDateFormat("yyyy-MM-dd").parse(v);
                } catch (ParseException e) {
                    throw new IllegalArgumentException("not a date (yyyy-MM-dd): " + v, e);
                }
            case LOCALDATE:
                return LocalDate.parse(v);
            case LOCALDATETIME:
                return LocalDateTime.parse(v);
            default:
                return value;
        }
    }
}
