/*
 * Accumulates per-context, per-element results of a batch execution, which
 * BatchExecutionResponseDto.from later converts.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Size;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

public class BatchExecutionResult {

    private final List<Result> results = new ArrayList<>();

    /**
     * Synchronized so concurrent callers can append without corrupting the ArrayList.
     */
    public synchronized void addResult(Result result) {
        results.add(result);
    }

    /**
     * Not synchronized and returns the live list, so read it only after all additions finish.
     */
    public List<Result> getResults() {
        return results;
    }

    @AllArgsConstructor
    @Getter
    public static class Result {

        private String id;

        @Size(min = 1)
        private ExecutionElementIdentifier element;

        @Schema(example = "response example")
        private Object resultValue;
    }
}
