/*
 * One response entry. It echoes the requested element and carries the value resolved for it.
 */
package pl.dormezo.hyperon.rest.execution;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ExecutionResult {
    @Size(min = 1)
    private ExecutionElementIdentifier element;

    /**
     * The value is typed Object because a function may return any type, while parameters and
     * domains return ParamValue.
     */
    @ApiModelProperty(example = "response example")
    private Object resultValue;
}
