/*
 * Pairs one requested element with the value resolved for it. The value is held as Object because
 * functions may return any type.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExecutionResult {

    @Size(min = 1)
    private ExecutionElementIdentifier element;

    @Schema(example = "response example")
    private Object resultValue;
}
