/*
 * Checks and coerces a function's arguments against the type names declared in its metadata before
 * the function runs. execute acts only on model Functions; doExecute reads the declared types,
 * requires the argument count to match, then checks each position in turn. An argument whose class
 * differs from the preferred class is converted through that type's Type and written back into the
 * caller's args array. Complex types and null arguments pass unchecked.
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

public class FunctionArgumentDataTypeValidator implements FunctionInvocationInterceptor {

    private static final Logger log = LoggerFactory.getLogger(FunctionArgumentDataTypeValidator.class);

    @Override
    public void execute(Function function, Object... args) {
        // Functions of any other kind pass through with no checks.
        if (!(function instanceof pl.dormezo.hyperon.runtime.model.Function)) {
            return;
        }

        pl.dormezo.hyperon.runtime.model.Function mpFunction = (pl.dormezo.hyperon.runtime.model.Function) function;
        doExecute(mpFunction, args);
    }

    private void doExecute(pl.dormezo.hyperon.runtime.model.Function mpFunction, Object... args)
            throws InvalidFunctionArgumentDataTypeException {

        String functionName = mpFunction.getName();
        Map<String, String> expectedArgToType = mpFunction.getArgumentToType();

        // A function without declared types runs unchecked; only a warning is logged.
        if (expectedArgToType == null) {
            log.warn("Missing arguments types definition for function '{}'. Skipping validation.", mpFunction.getId());
            return;
        }

        Collection<String> values = expectedArgToType.values();
        // Types pair with arguments in the map's iteration order, so that order must follow the
        // argument order.
        String[] expectedTypes = values.toArray(new String[]{});
        log.info("Validating function '{}' arguments data types. Expected types: {}", functionName, expectedTypes);

        int actualArgsNumber = args.length;
        int expectedArgsNumber = expectedTypes.length;
        // Checked before the loop so that args[i] stays in range; an empty declaration accepts
        // only a call with no arguments.
        validateArgsNumber(actualArgsNumber, expectedArgsNumber, functionName);

        // Positions are handled in order, so earlier arguments may already be converted in place
        // when a later type name or conversion fails.
        for (int i = 0; i < expectedArgsNumber; i++) {
            validateArg(i, expectedTypes[i], args, functionName);
        }
    }

    private void validateArgsNumber(int actualArgsNumber, int expectedArgsNumber, String functionName) {
        if (actualArgsNumber != expectedArgsNumber) {
            throw new InvalidFunctionArgumentsNumberException(
                    String.format("Invalid arguments number. Expected: %s, Passed: %s for function '%s'",
                            expectedArgsNumber, actualArgsNumber, functionName)
            );
        }
    }

    private void validateArg(int idx, String expectedTypeName, Object[] args, String functionName) {
        // An unknown type name throws here, before the argument at this position is looked at.
        FunctionArgumentDataType expectedArgDataType = FunctionArgumentDataType.of(expectedTypeName);

        boolean isExpectedArgComplex = FunctionArgumentDataType.COMPLEX_DATA_TYPES_NAMES.contains(expectedTypeName);
        if (isExpectedArgComplex) {
            return;
        }

        validateConcreteArg(idx, expectedArgDataType, args, functionName);
    }

    private void validateConcreteArg(int idx, FunctionArgumentDataType expectedArgDataType, Object[] args, String functionName) {
        Object currentArg = args[idx];
        // A null argument is accepted for any type and is not converted.
        if (currentArg == null) {
            return;
        }
        Class<?> actualClazz = currentArg.getClass();
        Class<?> preferredClazz = expectedArgDataType.getPreferredClazz();

        // Exact class equality, not assignability: an instance of a subclass still goes through
        // conversion.
        boolean passedCorrectArgType = actualClazz.equals(preferredClazz);
        if (passedCorrectArgType) {
            return;
        }

        log.warn("Passed argument of class: {} does not match expected type: {} on position {} for function '{}', trying to convert.",
                actualClazz.getName(), preferredClazz.getName(), idx, functionName
        );

        // Example: the string "12" passed for INTEGER goes through IntegerType; if conversion
        // succeeds, the result replaces "12" at that position, and a failure throws before the
        // success log runs.
        Object object = tryConvert(expectedArgDataType.getType(), currentArg, preferredClazz, idx, functionName);
        log.warn("Converting argument on position {} from type {} to type {} for function {} succeeded.",
                idx, actualClazz.getName(), preferredClazz.getName(), functionName
        );

        overwriteArg(idx, args, object);
    }

    private Object tryConvert(Type<?> type, Object arg, Class<?> preferredClazz, int idx, String functionName) {
        try {
            // Only IllegalArgumentException and HyperonRuntimeException become the argument-type
            // error, and the cause is not attached; other exceptions propagate unchanged.
            return type.convert(arg).getValue();

        } catch (IllegalArgumentException | HyperonRuntimeException e) {
            throw new InvalidFunctionArgumentDataTypeException(
                    String.format("Invalid argument data type passed on position %s for function '%s'. Passed: %s, Expected: %s",
                            idx, functionName, arg.getClass().getName(), preferredClazz.getName()
                    )
            );
        }
    }

    private void overwriteArg(int idx, Object[] actualArgs, Object object) {
        // Writes into the caller's array; through HyperonFunctionManager, that is the array later
        // passed to the function.
        actualArgs[idx] = object;
    }
}
