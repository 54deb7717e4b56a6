/*
 * Serves two POST endpoints under /execution. Each one builds a single Hyperon context and
 * argument array from the request body, then resolves every requested element in request order and
 * pairs each element with its value. The two handlers share every step and differ only in calling
 * executionService.execute or invoke, and /execute is deprecated. Domain-object elements are
 * checked for profile and attribute codes just before they run.
 */
package pl.dormezo.hyperon.rest.execution;

import static org.springframework.http.MediaType.APPLICATION_JSON_VALUE;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.model.ElementType;

@Slf4j
@RestController
@RequestMapping("/execution")
@Api(value = "Execution", tags = "Execution")
@RequiredArgsConstructor
public class ExecutionControllerSpringImpl implements ExecutionController {

    /**
     * These final fields are filled by the constructor that Lombok generates, so Spring injects
     * all four.
     */
    private final ExecutionService executionService;
    private final EffectiveVersionManager effectiveVersionManager;
    private final ContextBuilder contextBuilder;
    private final ArgumentsBuilder argumentsBuilder;

    @Override
    @ApiOperation(value = "Execute given parameters/functions/domain object for provided context",
            notes = "Deprecated. use 'invoke()' endpoint instead. " +
                    "Returns resolved value from parameters/functions/domain for given context. " +
                    "Parameters and domain objects return ParamValue object, function may return any object, for example String or Integer.")
    @PostMapping(value = "/execute", produces = {APPLICATION_JSON_VALUE})
    @Deprecated
    public List<ExecutionResult> execute(@ApiParam(value = "execution data that tells Hyperon what to execute", required = true) @Valid @RequestBody
                                                 ExecutionData executionData) {
        log.debug("execute called {}", executionData);
        // The effective version is set before anything runs and is cleared when the request ends,
        // also when an element throws, so it covers the context build and every element.
        effectiveVersionManager.set(executionData.getEffectiveVersionConfiguration());

        // If any step throws, the exception leaves the method after the finally block runs, and no
        // partial list is returned.
        List<ExecutionResult> result = new ArrayList<>();
        try {
            // The context and arguments are built once per request and shared by every element.
            // For elements [A, B], both receive the same ctx and the same arguments array.
            HyperonContext ctx = contextBuilder.create(executionData);
            Object[] arguments = argumentsBuilder.create(executionData.getArguments());

            // Elements run one by one in request order. If the second of three fails validation or
            // execution, the loop stops and the first element's result is discarded.
            for (ExecutionElementIdentifier element : executionData.getElements()) {
                validateElementData(element);
                Object elementExecResult = executionService.execute(element, ctx, arguments);
                result.add(new ExecutionResult(element, elementExecResult));
            }
        } finally {
            effectiveVersionManager.clear();
        }

        log.debug("execution ended, result:{}", result);
        return result;
    }

    @Override
    @ApiOperation(value = "Execute given parameters/functions/domain object for provided context",
            notes = "Returns resolved value from parameters/functions/domain for given context. " +
                    "Parameters and domain objects return ParamValue object, function may return any object, for example String or Integer.")
    @PostMapping(value = "/invoke", produces = {APPLICATION_JSON_VALUE})
    public List<ExecutionResult> invoke(@ApiParam(value = "execution data that tells Hyperon what to execute", required = true) @Valid @RequestBody
                                                ExecutionData executionData) {
        log.debug("execute called {}", executionData);
        // The effective version is handled the same way as in execute and is cleared in the
        // finally block below.
        effectiveVersionManager.set(executionData.getEffectiveVersionConfiguration());

        List<ExecutionResult> result = new ArrayList<>();
        try {
            HyperonContext ctx = contextBuilder.create(executionData);
            Object[] arguments = argumentsBuilder.create(executionData.getArguments());

            for (ExecutionElementIdentifier element : executionData.getElements()) {
                validateElementData(element);
                // This is the only step that differs from execute: the service's invoke path
                // resolves the element.
                Object elementExecResult = executionService.invoke(element, ctx, arguments);
                result.add(new ExecutionResult(element, elementExecResult));
            }
        } finally {
            effectiveVersionManager.clear();
        }

        log.debug("execution ended, result:{}", result);
        return result;
    }

    /**
     * Only DOMAIN_OBJECT elements are checked. Other element types run with no extra check here.
     */
    private void validateElementData(ExecutionElementIdentifier element) {
        if (ElementType.DOMAIN_OBJECT == element.getType()) {
            validateDomainData(element);
        }
    }

    private void validateDomainData(ExecutionElementIdentifier domainElement) {
        // StringUtils.isEmpty is true for null or "" but false for whitespace, so a profile code
        // of " " passes this check.
        if (StringUtils.isEmpty(domainElement.getProfileCode()) || StringUtils.isEmpty(domainElement.getAttributeCode())) {
            throw new IllegalArgumentException("profile code and attribute code are necessary for domain execution");
        }
    }


}
