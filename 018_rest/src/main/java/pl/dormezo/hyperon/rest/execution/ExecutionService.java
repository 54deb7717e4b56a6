package pl.dormezo.hyperon.rest.execution;

import java.util.List;

import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionData;
import pl.dormezo.hyperon.rest.execution.api.dto.ExecutionResult;

/**
 * Service executing Parameters, Functions and Domains and invoking their results.
 */
public interface ExecutionService {
    /**
     * execute renders single field values as strings; invoke keeps the holder's raw value.
     */
    @Deprecated
    List<ExecutionResult> execute(ExecutionData executionData);

    List<ExecutionResult> invoke(ExecutionData executionData);
}
