/*
 * Request DTO naming one element to evaluate: a code and its ElementType, plus optional attribute
 * and profile codes, or call arguments when it is a function. Lombok @Data generates the
 * accessors, equals/hashCode and toString.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import pl.dormezo.hyperon.runtime.model.ElementType;
import io.swagger.v3.oas.annotations.media.Schema;

import javax.validation.constraints.NotNull;

import java.util.List;

import lombok.Data;

@Data
public class ExecutionElementIdentifier {

    @NotNull
    @Schema(example = "demo.motor.coverage.position", description = "parameter/function code or domain path to specific object")
    private String code;
    @NotNull
    @Schema(example = "PARAMETER")
    private ElementType type;
    private String attributeCode;
    private String profileCode;
    private List<Object> functionArguments;

    public ExecutionElementIdentifier() {
    }

    public ExecutionElementIdentifier(String code, ElementType type, String attributeCode, String profileCode) {
        this.code = code;
        this.type = type;
        this.attributeCode = attributeCode;
        this.profileCode = profileCode;
    }

    /**
     * Function-call form: the type is fixed to FUNCTION, and attributeCode and profileCode stay
     * null.
     */
    public ExecutionElementIdentifier(String code, List<Object> functionArguments) {
        this.code = code;
        this.type = ElementType.FUNCTION;
        this.functionArguments = functionArguments;
    }
}
