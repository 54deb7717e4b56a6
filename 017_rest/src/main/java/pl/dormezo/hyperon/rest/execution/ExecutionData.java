/*
 * The request body shared by both endpoints. Unknown JSON fields are ignored, and Valid cascades
 * bean validation into the nested context, version configuration and elements.
 */
package pl.dormezo.hyperon.rest.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.annotation.Nullable;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import pl.dormezo.hyperon.rest.execution.dto.EffectiveVersionConfigurationDto;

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
     * At least one element is required. An empty list fails validation before the controller
     * method runs.
     */
    @NotNull
    @Size(min = 1)
    @Valid
    private List<ExecutionElementIdentifier> elements;
    /**
     * The list is passed as a whole to ArgumentsBuilder, and the resulting array goes to every
     * element in the request.
     */
    @Nullable
    @ApiModelProperty(notes = "Collection of arguments for function (if requires them). " +
            "Only types supported by Hyperon.", example = "true, 3.1, \"argument\"")
    private List<Object> arguments;
}
