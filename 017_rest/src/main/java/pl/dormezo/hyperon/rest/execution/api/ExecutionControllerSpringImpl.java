/*
 * Exposes two POST endpoints under /execution that take a validated ExecutionData JSON body, hand
 * it to ExecutionService.invoke and return what it produces. The deprecated /execute returns the
 * result list as is, while /invoke wraps the same list in an ExecutionResponseDto. Both log the
 * request and the result at debug level. The injected service is the only state, shared by both
 * endpoints.
 */
package pl.dormezo.hyperon.rest.execution.api;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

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

@RestController
@RequestMapping(value = "/execution")
@Api(value = "Execution", tags = "Execution")
public class ExecutionControllerSpringImpl implements ExecutionController {
  private static final Logger log = LoggerFactory.getLogger(ExecutionControllerSpringImpl.class);
  /**
   * Final and set once in the constructor, so both endpoints always call the same service
   * instance.
   */
  private final ExecutionService executionService;

  @Override
  @ApiOperation(value = "Execute given parameters/functions/domain object for provided context",
                notes = "Deprecated. use 'invoke()' endpoint instead. Returns resolved value from parameters/functions/domain for given context. Parameters and domain objects return ParamValue object, function may return any object, for example String or Integer."
  )
  @PostMapping(value = "/execute")
  @Deprecated
  public List<ExecutionResult> execute(@ApiParam(value = "execution data that tells Hyperon what to execute", required = true)
                                       @Valid
                                       @RequestBody
                                       ExecutionData executionData) {
    // SLF4J fills the {} placeholder only when debug is enabled, so toString of the request runs
    // only then.
    log.debug("execute called {}", executionData);
    // Same service call as /invoke; this endpoint differs only in returning the bare list instead
    // of a wrapper object.
    List<ExecutionResult> result = executionService.invoke(executionData);
    log.debug("execution ended, result:{}", result);
    return result;
  }

  @Override
  @ApiOperation(value = "Execute given parameters/functions/domain object for provided context",
                notes = "Returns resolved value from parameters/functions/domain for given context. Parameters and domain objects return ParamValue object, function may return any object, for example String or Integer."
  )
  @PostMapping(value = "/invoke")
  public ExecutionResponseDto invoke(@ApiParam(value = "execution data that tells Hyperon what to execute", required = true)
                                     @Valid
                                     @RequestBody
                                     ExecutionData executionData) {
    log.debug("execute called {}", executionData);
    List<ExecutionResult> result = executionService.invoke(executionData);
    log.debug("execution ended, result:{}", result);
    // The list from the service goes into the response object as its content.
    return new ExecutionResponseDto(result);
  }

  /**
   * This is the only constructor, so Spring injects the ExecutionService through it.
   */
  public ExecutionControllerSpringImpl(ExecutionService executionService) {
    this.executionService = executionService;
  }
}
