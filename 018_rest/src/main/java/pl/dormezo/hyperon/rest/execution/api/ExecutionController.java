/*
 * Declares the two execution operations on one ExecutionData request: one returns the plain list
 * of results, the other wraps that list in a response object.
 */
package pl.dormezo.hyperon.rest.execution.api;

import java.util.List;

import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResponseDto;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResult;

public interface ExecutionController {

    List<ExecutionResult> execute(ExecutionData executionData);

    ExecutionResponseDto invoke(ExecutionData executionData);
}
