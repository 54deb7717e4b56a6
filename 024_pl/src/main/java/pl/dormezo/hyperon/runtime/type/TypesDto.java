/*
 * Immutable bundle of the engine's value types, built through a Lombok builder or all-args
 * constructor and read through getters. IntegerType and BooleanType are not imported, so they
 * resolve to this package's own classes.
 */
package pl.dormezo.hyperon.runtime.type;

import org.tordetra.engine.types.date.DateType;
import org.tordetra.engine.types.date.LocalDateType;
import org.tordetra.engine.types.datetime.DatetimeType;
import org.tordetra.engine.types.datetime.LocalDateTimeType;
import org.tordetra.engine.types.number.NumberType;
import org.tordetra.engine.types.string.StringType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;

@Getter
@AllArgsConstructor
@Builder
public class TypesDto {
    private final StringType stringType;
    private final NumberType numberType;
    private final IntegerType integerType;
    private final BooleanType booleanType;
    private final DateType dateType;
    private final DatetimeType datetimeType;
    private final LocalDateType localDateType;
    private final LocalDateTimeType localDateTimeType;
}
