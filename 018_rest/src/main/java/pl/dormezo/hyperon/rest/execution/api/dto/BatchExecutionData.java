/*
 * Request body for a batch execution: contexts, element identifiers, optional function arguments
 * and an optional effective-version configuration. Jackson skips unknown JSON fields instead of
 * failing, and Bean Validation requires at least one context and one element.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import java.util.List;

import javax.validation.Valid;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchExecutionData {

    /**
     * Text blocks used only as OpenAPI examples; as compile-time constants they can be annotation
     * values.
     */
    private static final String ARGUMENT_EXAMPLE = """
            [true, 3.1, "argument"]
            """;

    private static final String CONTEXT_LIST = """
            [
            { "id": "ctx-1", "properties": [ {"key": "jobNumber", "value":"100"}, {"key": "employee.name", "value":"Joe"} ] },
            { "id": "ctx-2", "properties": [ {"key": "jobNumber", "value":"101"}, {"key": "employee.name", "value":"Joe"} ] }
            ]
            """;

    @Nullable
    @Valid
    private EffectiveVersionConfigurationDto effectiveVersionConfiguration;

    @NotNull
    @Valid
    @Size(min = 1)
    @Schema(description = "Collection of id and context properties", example = CONTEXT_LIST)
    private List<BatchExecutionContext> ctxList;

    @NotNull
    @Valid
    @Size(min = 1)
    private List<ExecutionElementIdentifier> elements;

    /**
     * Elements are Object, so their JSON types are left to Jackson's default mapping.
     */
    @Schema(description = "Collection of arguments for function (if requires them). Only types supported by Oblevik.", example = ARGUMENT_EXAMPLE)
    @Nullable
    private List<Object> arguments;
}
