package pl.dormezo.mpp.imports.parameter.configuration;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * What a parameter import brings: the parameter's definition and whether its matrix is imported
 * with it.
 */
@Getter
@EqualsAndHashCode
@ToString
public abstract class ImportConfiguration {

    @NotNull
    private final ParameterDto parameter;

    private final boolean withEntries;

    protected ImportConfiguration(@NotNull ParameterDto parameter, boolean withEntries) {
        this.parameter = parameter;
        this.withEntries = withEntries;
    }
}
