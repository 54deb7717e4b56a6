package pl.dormezo.hyperon.rest.execution.api.dto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of the invoke endpoint: the results of one request, one per element and in the order of
 * the elements.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExecutionResponseDto {

    private List<ExecutionResult> results;
}
