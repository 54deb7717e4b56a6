/*
 * Import configuration that pairs a parameter with the executor used to fetch its entries, passing
 * true as the second argument to the ImportConfiguration constructor. Lombok @Value generates the
 * getter and makes the class final, and equals and toString include the parent's fields.
 */
package pl.dormezo.mpp.imports.parameter.configuration;

import javax.validation.constraints.NotNull;

import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.Value;
import pl.dormezo.mpp.imports.parameter.entry.executor.EmptyEntriesImportExecutor;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;

@Value
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class EntriesFetchExecutorImportConfiguration extends ImportConfiguration {

    private final ImportParameterEntriesExecutor entriesExecutor;

    public EntriesFetchExecutorImportConfiguration(@NotNull ImportParameterEntriesExecutor entriesExecutor,
                                                   @NotNull ParameterDto parameter) {
        super(parameter, true);

        this.entriesExecutor = entriesExecutor;
    }

    /**
     * Uses the shared EmptyEntriesImportExecutor instance, so no new executor is created per
     * parameter.
     */
    public static EntriesFetchExecutorImportConfiguration createEmptyExecutor(@NotNull ParameterDto parameter) {
        return new EntriesFetchExecutorImportConfiguration(EmptyEntriesImportExecutor.INSTANCE, parameter);
    }
}
