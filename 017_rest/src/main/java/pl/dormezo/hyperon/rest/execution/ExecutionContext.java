/*
 * Holds the request's context properties. The list is required, and each entry is validated.
 */
package pl.dormezo.hyperon.rest.execution;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class ExecutionContext {

    @NotNull
    @Valid
    private List<ContextProperty> properties;
}
