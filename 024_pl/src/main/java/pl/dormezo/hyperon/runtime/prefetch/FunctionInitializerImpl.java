/*
 * Warms up one engine function. It reads the function's argument names through the DAO, drops
 * "ctx", and calls the function with an empty HyperonContext and one null per remaining argument.
 * Failures are logged here and not rethrown.
 */
package pl.dormezo.hyperon.runtime.prefetch;

import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.UnknownFunctionException;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;

public class FunctionInitializerImpl implements Initializer {
    private static final Logger log = LoggerFactory.getLogger(FunctionInitializerImpl.class);

    private static final String CTX_STRING_REPRESENTATION = "ctx";
    private final HyperonEngine engine;
    private final FunctionJdbcDao functionJdbcDao;

    public FunctionInitializerImpl(HyperonEngine engine, FunctionJdbcDao functionJdbcDao) {
        this.engine = engine;
        this.functionJdbcDao = functionJdbcDao;
    }

    @Override
    public void initialize(String functionCode) {
        // Because every RuntimeException is caught here, the prefetch loop does not see failures
        // from these calls, and its pause after failure is not reached for them.
        try {
            final List<String> argumentsListWithoutCtx = getArgumentsListWithoutCtx(functionCode);
            createProperEngineCall(functionCode, argumentsListWithoutCtx);
        } catch (UnknownFunctionException e) {
            // An unknown function code is reported with a warning naming the code, then logged
            // with its stack trace.
            logCatchException(functionCode, e);
        } catch (RuntimeException e) {
            log.error(e.getMessage(), e);
        }
    }

    private List<String> getArgumentsListWithoutCtx(String functionCode) {
        List<String> argumentsForFunction = functionJdbcDao.getArgumentsForFunction(functionCode);
        // Only the number of arguments matters: ["ctx", "a", "b"] gives [null, null].
        return argumentsForFunction.stream()
                .filter(argument -> !argument.equals(CTX_STRING_REPRESENTATION))
                .map(arg -> (String) null)
                .collect(Collectors.toList());
    }

    private void createProperEngineCall(String functionCode, List<String> argumentsListWithoutCtx) {
        // A function with no arguments besides ctx is called without an argument list.
        if (argumentsListWithoutCtx.isEmpty()) {
            engine.call(functionCode, new HyperonContext());
        } else {
            engine.call(functionCode, new HyperonContext(), argumentsListWithoutCtx);
        }
    }

    private void logCatchException(String functionCode, UnknownFunctionException e) {
        log.warn("function not found: {}", functionCode);
        log.error("failed to initialize", e);
        log.error(e.getMessage(), e);
    }
}
