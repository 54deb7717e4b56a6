/*
 * Carries one context entry as a required key path with a value. The hidden fields are left out of
 * the API schema but are still bound from JSON, which lets a property hold string lists or nested
 * property trees.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import io.swagger.v3.oas.annotations.Hidden;
import io.swagger.v3.oas.annotations.media.Schema;

import java.util.List;

import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ContextProperty {

    @NotNull
    @Schema(description = "context path", example = "coverage.code")
    private String key;

    @Schema(example = "BI")
    private String value;

    @Hidden
    private List<String> values;

    @Hidden
    private List<ContextProperty> complexValue;

    @Hidden
    private List<List<ContextProperty>> complexValues;
}
