/*
 * Identifies one element to run by its code and type. The controller requires attributeCode and
 * profileCode only when the type is DOMAIN_OBJECT.
 */
package pl.dormezo.hyperon.rest.execution;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.hyperon.runtime.model.ElementType;

@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
public class ExecutionElementIdentifier {
    @ApiModelProperty(example = "com.dormezo.parameter.example", notes = "parameter/function code or domain path to specific" +
            "object")
    @NotNull
    private String code;

    @NotNull
    private ElementType type;

    /**
     * These two codes are optional in the model. Emptiness is checked at runtime rather than by
     * annotation.
     */
    private String attributeCode;
    private String profileCode;
}
