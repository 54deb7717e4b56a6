/*
 * Checks that the arguments passed to a function match the argument types declared on the function
 * model, and converts mismatched simple arguments in place before the function runs. execute only
 * acts on the hyperon model Function. doExecute reads the declared name-to-type map, checks the
 * argument count, then passes each position to validateArg. validateArg skips complex types and
 * hands the rest to validateConcreteArg. A mismatched value is converted with the declared type's
 * convert and written back into the args array; a value that cannot be converted throws.
 */
package pl.dormezo.hyperon.runtime.function.argument;

import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.type.Type;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.function.FunctionInvocationInterceptor;

/**
 * Function invocation interceptor that validates functions arguments data types against their (expected) declarations
 * 1) Arguments number must match declared number exactly
 * 2) Arguments simple data types must match declared ones or be convertible to them
 * 3) Arguments data types of "COMPLEX" kind are always valid (java.lang.Object)
 */
public class FunctionArgumentDataTypeValidator implements FunctionInvocationInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FunctionArgumentDataTypeValidator.class);


    @Override
    public void execute(Function function, Object... args) {
        // Other Function implementations carry no type map, so they pass through with no check at
        // all.
        if (function instanceof pl.dormezo.hyperon.runtime.model.Function) {
            pl.dormezo.hyperon.runtime.model.Function mpFunction = (pl.dormezo.hyperon.runtime.model.Function) function;
            doExecute(mpFunction, args);
        }
    }

    private void doExecute(pl.dormezo.hyperon.runtime.model.Function mpFunction, Object... args) throws InvalidFunctionArgumentDataTypeException {
        String functionName = mpFunction.getName();
        Map<String, String> expectedArgToType = mpFunction.getArgumentToType();

        if (expectedArgToType == null) {
            log.warn("Missing arguments types definition for function '{}'. Skipping validation.", mpFunction.getId());
            return;
        }

        // Expected types come in the map's iteration order and are matched to arguments by
        // position, so argument i is checked against the i-th value of this map.
        Collection<String> values = expectedArgToType.values();
        String[] expectedTypes = values.toArray(new String[]{});
        log.info("Validating function '{}' arguments data types. Expected types: {}", functionName, expectedTypes);
        int actualArgsNumber = args.length;
        int expectedArgsNumber = expectedTypes.length;

        // The count check runs before the loop, so the loop can index args by the expected count
        // without running past the end of the array.
        validateArgsNumber(actualArgsNumber, expectedArgsNumber, functionName);

        for (int i = 0; i < expectedArgsNumber; i++) {
            validateArg(i, expectedTypes[i], args, functionName);
        }
    }

    private void validateArgsNumber(int actualArgsNumber, int expectedArgsNumber, String functionName) {
        if (actualArgsNumber != expectedArgsNumber) {
            throw new InvalidFunctionArgumentsNumberException(String.format("Invalid arguments number. Expected: %s, Passed: %s for function '%s'", expectedArgsNumber, actualArgsNumber, functionName));
        }
    }


    private void validateArg(int idx, String expectedTypeName, Object[] args, String functionName) {
        FunctionArgumentDataType expectedArgDataType = FunctionArgumentDataType.of(expectedTypeName);
        // Whether a position is complex is decided from the raw type name. A complex position
        // accepts any value, null included.
        boolean isExpectedArgComplex = FunctionArgumentDataType.COMPLEX_DATA_TYPES_NAMES.contains(expectedTypeName);

        if (isExpectedArgComplex) {
            return;
        }

        validateConcreteArg(idx, expectedArgDataType, args, functionName);
    }

    private void validateConcreteArg(int idx, FunctionArgumentDataType expectedArgDataType, Object[] args, String functionName) {
        Object currentArg = args[idx];
        // A null argument at a non-complex position is passed through unchecked.
        if (currentArg == null) {
            return;
        }
        Class<?> actualClazz = currentArg.getClass();
        Class<?> preferredClazz = expectedArgDataType.getPreferredClazz();

        // Exact class equality is required, so a subclass of the preferred class still goes
        // through conversion.
        if (actualClazz.equals(preferredClazz)) {
            return;
        }

        log.warn("Passed argument of class: {} does not match expected type: {} on position {} for function '{}', trying to convert.", actualClazz.getName(), preferredClazz.getName(), idx, functionName);
        // When the classes differ, the declared type's convert result replaces the argument, so
        // the function sees the value in its preferred form.
        Object object = tryConvert(expectedArgDataType.getType(), currentArg, preferredClazz, idx, functionName);
        log.warn("Converting argument on position {} from type {} to type {} for function {} succeeded.", idx, actualClazz.getName(), preferredClazz.getName(), functionName);
        overwriteArg(idx, args, object);
    }

    private Object tryConvert(Type<?> type, Object arg, Class<?> preferredClazz, int idx, String functionName) {
        try {
            // Only IllegalArgumentException and HyperonRuntimeException become the validator's
            // exception; any other runtime exception from convert propagates unchanged.
            return type.convert(arg).getValue();
        } catch (IllegalArgumentException | HyperonRuntimeException e) {
            throw new InvalidFunctionArgumentDataTypeException(String.format("Invalid argument data type passed on position %s for function '%s'. Passed: %s, Expected: %s", idx, functionName,
                    arg.getClass().getName(), preferredClazz.getName()));
        }
    }

    private void overwriteArg(int idx, Object[] actualArgs, Object object) {
        // This changes the array that was passed to execute, so the converted value is visible to
        // any code that holds that same array.
        actualArgs[idx] = object;
    }
}
