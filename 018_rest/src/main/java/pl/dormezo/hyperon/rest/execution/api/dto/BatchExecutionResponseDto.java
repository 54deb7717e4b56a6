/*
 * Response body for a batch execution, built by the static from method out of a
 * BatchExecutionResult. Each accumulated result's id, element identifier and value are copied into
 * this class's own Result type.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Size;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public class BatchExecutionResponseDto {
    /**
     * Serves as the OpenAPI example for resultValue; being a public constant, it can also appear
     * in annotations elsewhere.
     */
    public static final String RESULT_VALUE_EXAMPLE = """
            {
            "results": [
            {
            "id": "ctx-1",
            "element": {
            "code": "CODE",
            "type": "PARAMETER"
            },
            "resultValue": [
            {
            "fields": [
            {
            "key": "key",
            "value": "some value"
            }
            ]
            }
            ]
            }
            ]
            }
            """;

    private List<Result> results;

    /**
     * Maps results one to one in list order; Stream.toList yields an unmodifiable list, and an
     * empty input gives an empty results list.
     */
    public static BatchExecutionResponseDto from(BatchExecutionResult executionResult) {
        return new BatchExecutionResponseDto(
                executionResult.getResults()
                        .stream()
                        .map(result -> new Result(
                                result.getId(),
                                result.getElement(),
                                result.getResultValue()
                        ))
                        .toList()
        );
    }

    @AllArgsConstructor
    @Getter
    public static class Result {

        private String id;

        @Size(min = 1)
        private ExecutionElementIdentifier element;

        /**
         * Typed as Object, so the JSON shape depends on what the execution produced.
         */
        @Schema(example = RESULT_VALUE_EXAMPLE)
        private Object resultValue;

    }
}
