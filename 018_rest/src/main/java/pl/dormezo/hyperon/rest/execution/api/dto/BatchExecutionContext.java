/*
 * Request-body entry for one batch context: an identifier paired with its list of properties,
 * checked by Bean Validation.
 */
package pl.dormezo.hyperon.rest.execution.api.dto;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import java.util.List;

import javax.validation.Valid;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@Getter
@Setter
public class BatchExecutionContext {

    @NotNull
    @NotBlank
    private String id;

    @NotNull
    @Valid
    private List<ContextProperty> properties;
}
