/*
 * Decides the log level for a function: a level found in the engine parameter for that function
 * code takes precedence, otherwise the level declared on the function is used. The parameter is
 * looked up through the engine on every call, with the function code in the context.
 */
package pl.dormezo.hyperon.runtime.function.log;

import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.output.GettingWrongTypeException;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.model.Function;

public class FunctionLogLevelResolver {

    private static final Logger log = LoggerFactory.getLogger(FunctionLogLevelResolver.class);

    private static final String SYSTEM_FUNCTION_LOG_LEVEL_PARAMETER_NAME = "system.function.logging.level";
    private static final String SYSTEM_FUNCTION_LOG_LEVEL_PARAMETER_CTX_CODE = "code";

    private final HyperonEngine hyperonEngine;

    public FunctionLogLevelResolver(HyperonEngine hyperonEngine) {
        this.hyperonEngine = hyperonEngine;
    }

    public FunctionLogLevel getFunctionFinalLogLevel(Function function) {
        return getFunctionSystemLogLevel(function.getCode())
                .orElse(function.getLogLevel());
    }

    public Optional<FunctionLogLevel> getFunctionSystemLogLevel(String functionCode) {


        HyperonContext ctx = new HyperonContext().set(SYSTEM_FUNCTION_LOG_LEVEL_PARAMETER_CTX_CODE, functionCode);

        try {
            final ParamValue paramValue = hyperonEngine.get(SYSTEM_FUNCTION_LOG_LEVEL_PARAMETER_NAME, ctx);

            if (paramValue == null) {
                return Optional.empty();
            }

            // The raw value is upper-cased before matching, so "debug" resolves to DEBUG; a null
            // string becomes empty, which valueOf rejects.
            return Optional.of(FunctionLogLevel.valueOf(getRawFunctionLogLevel(paramValue)));


        } catch (GettingWrongTypeException | IllegalArgumentException exc) {
            // A value that is not a level name, or not a string, is logged and treated as absent,
            // so the function's own level applies.
            log.error("Parameter system.function.logging.level contains value that is not an acceptable logging level.");
        } catch (UnknownParameterException | ParameterValueNotFoundException | HyperonRuntimeException ignore) {
            // unknown parameter or value not found.
        }

        // Reached for a missing parameter, a missing value or any caught failure.
        return Optional.empty();
    }

    private String getRawFunctionLogLevel(ParamValue paramValue) {
        return paramValue.getString() != null ? paramValue.getString().toUpperCase() : "";
    }

}
