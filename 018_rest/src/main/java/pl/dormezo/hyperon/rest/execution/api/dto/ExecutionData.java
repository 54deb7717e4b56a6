/*
 * Request body that names what to execute, with optional context, version settings and function
 * arguments.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExecutionData {

    @Nullable
    @Valid
    private ExecutionContext ctx;

    @Nullable
    @Valid
    private EffectiveVersionConfigurationDto effectiveVersionConfiguration;

    /**
     * At least one element is required. A null or empty list fails validation.
     */
    @NotNull
    @Size(min = 1)
    @Valid
    private List<ExecutionElementIdentifier> elements;

    @Nullable
    @Schema(description = "Collection of arguments for function (if requires them). Only types supported by Hyperon.",
            example = "[true, 3.1, \"argument\"]")
    private List<Object> arguments;

}
