/*
 * Maps each argument type name to the Java class an argument should have and to the engine Type
 * that converts other values to it. The validator looks a name up with of, skips names listed in
 * COMPLEX_DATA_TYPES_NAMES, and otherwise compares the argument's class with the preferred class,
 * converting through the Type when they differ.
 */
package pl.dormezo.hyperon.runtime.function.argument;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.date.LocalDateType;
import org.tordetra.engine.types.datetime.LocalDateTimeType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

import pl.dormezo.hyperon.runtime.type.BooleanType;
import pl.dormezo.hyperon.runtime.type.IntegerType;

public enum FunctionArgumentDataType {

    BOOLEAN("BOOLEAN", Boolean.class, new BooleanType()),
    INTEGER("INTEGER", Integer.class, new IntegerType()),
    BIG_DECIMAL("BIG_DECIMAL", BigDecimal.class, new NumberType()),
    DATE("DATE", Date.class, new DateType()),
    LOCALDATE("LOCALDATE", LocalDate.class, new LocalDateType()),
    LOCALDATETIME("LOCALDATETIME", LocalDateTime.class, new LocalDateTimeType()),
    STRING("STRING", String.class, new StringType()),
    /**
     * The three Object-based constants have no Type; they are in COMPLEX_DATA_TYPES_NAMES, so the
     * validator returns before it would need a converter.
     */
    OBJECT("OBJECT", Object.class, null),
    SPECIFIED_CLASS("SPECIFIED_CLASS", Object.class, null),
    EXTERNAL_CLASS("EXTERNAL_CLASS", Object.class, null);

    /**
     * Unmodifiable set of the names whose arguments are accepted without any class check or
     * conversion.
     */
    public static final Set<String> COMPLEX_DATA_TYPES_NAMES;

    static {
        Set<String> complexDataTypesNames = new HashSet<>();
        complexDataTypesNames.add(OBJECT.getName());
        complexDataTypesNames.add(SPECIFIED_CLASS.getName());
        complexDataTypesNames.add(EXTERNAL_CLASS.getName());
        COMPLEX_DATA_TYPES_NAMES = Collections.unmodifiableSet(complexDataTypesNames);
    }

    private final String name;
    private final Class<?> preferredClazz;
    private final Type<?> type;

    /**
     * Matches exactly and case-sensitively, so "integer" is rejected. Each call scans all
     * constants, and a miss, including a null name, throws
     * InvalidFunctionArgumentDataTypeException.
     */
    public static FunctionArgumentDataType of(String name) {
        return Stream.of(FunctionArgumentDataType.values())
                .filter(value -> value.getName().equals(name))
                .findFirst()
                .orElseThrow(() -> new InvalidFunctionArgumentDataTypeException(
                        String.format("Invalid function argument data type name passed: %s.", name)
                ));
    }

    public String getName() {
        return name;
    }

    /**
     * The validator compares this class for exact equality, so a Long passed for INTEGER does not
     * match and goes to conversion.
     */
    public Class<?> getPreferredClazz() {
        return preferredClazz;
    }

    public Type<?> getType() {
        return type;
    }

    FunctionArgumentDataType(String name, Class<?> preferredClazz, Type<?> type) {
        this.name = name;
        this.preferredClazz = preferredClazz;
        this.type = type;
    }
}
