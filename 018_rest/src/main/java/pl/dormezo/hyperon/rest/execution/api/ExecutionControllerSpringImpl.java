/*
 * Exposes the execution operations over HTTP under /execution, reading and writing either JSON or
 * protobuf bodies. Each method takes a validated ExecutionData, logs it, passes it to the shared
 * ExecutionService, logs the result and returns it. The service does all the resolution, and the
 * controller holds no state other than that service reference.
 */
package pl.dormezo.hyperon.rest.execution.api;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.util.List;

import javax.validation.Valid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.rest.execution.ExecutionService;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResponseDto;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResult;

/**
 * The consumes and produces values set here apply to every mapping below. Spring refuses a request
 * whose Content-Type or Accept header matches neither media type before any method runs.
 */
@RestController
@RequestMapping(value = "/execution",
        consumes = {"application/json", "application/x-protobuf"},
        produces = {"application/json", "application/x-protobuf"})
@Tag(name = "Execution", description = "Endpoint related to parameter/function execution")
public class ExecutionControllerSpringImpl implements ExecutionController {
    private static final Logger log = LoggerFactory.getLogger(ExecutionControllerSpringImpl.class);

    private final ExecutionService executionService;

    @Override
    @Deprecated
    @Operation(summary = "Execute given parameters/functions/domain object for provided context",
            description = "Deprecated. use 'invoke()' endpoint instead. " +
                    "Returns resolved value from parameters/functions/domain for given context. " +
                    "Parameters and domain objects return ParamValue object, " +
                    "function may return any object, for example String or Integer.")
    public List<ExecutionResult> execute(@Schema(description = "execution data that tells Hyperon what to execute", required = true)
                                         @Valid
                                         @RequestBody ExecutionData executionData) {
        log.debug("execute called {}", executionData);
        // Uses the service's execute path and returns its list unchanged, while invoke wraps its
        // list in a response object.
        List<ExecutionResult> result = executionService.execute(executionData);
        log.debug("execution ended, result:{}", result);
        return result;
    }

    @Override
    @PostMapping("/invoke")
    @Operation(summary = "Execute given parameters/functions/domain object for provided context",
            description = "Returns resolved value from parameters/functions/domain for given context. " +
                    "Parameters and domain objects return ParamValue object, " +
                    "function may return any object, for example String or Integer.")
    public ExecutionResponseDto invoke(@Schema(description = "execution data that tells Hyperon what to execute", required = true)
                                       @Valid
                                       @RequestBody ExecutionData executionData) {
        // By the time this line runs, validation has passed. @Valid makes Spring reject a body
        // whose elements list is null or empty, or whose nested context or region data is invalid,
        // before the method is entered.
        log.debug("execute called {}", executionData);
        List<ExecutionResult> result = executionService.invoke(executionData);
        log.debug("execution ended, result:{}", result);
        // Only invoke wraps its results, so callers of this endpoint receive an
        // ExecutionResponseDto rather than the bare list.
        return new ExecutionResponseDto(result);

    }

    // This is the only constructor, so Spring can inject the ExecutionService bean without an
    // autowiring annotation.
    public ExecutionControllerSpringImpl(ExecutionService executionService) {
        this.executionService = executionService;
    }
}
