/*
 * Stateless import step that writes no rows into the parameter's matrix and always reports zero
 * rows written.
 */
package pl.dormezo.mpp.imports.parameter.entry.executor;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;

/**
 * Leaves the matrix of an imported parameter empty.
 */
public final class EmptyEntriesImportExecutor implements ImportParameterEntriesExecutor {

    /**
     * The single shared instance; the private constructor stops any other from being made.
     */
    public static final EmptyEntriesImportExecutor INSTANCE = new EmptyEntriesImportExecutor();

    private EmptyEntriesImportExecutor() {
    }

    @Override
    public int importEntries(ParameterDto parameter) {
        return 0;
    }
}
