/*
 * Copies matrix rows from a fixed source parameter into a target parameter, given as a DTO or by
 * id, and returns the number of rows copied. Progress is reported as two steps, one before and one
 * after the copy. The copy goes through MpCrudService2.copyRows. Afterwards ParameterManager drops
 * the target's in-memory index, so that index is not kept from the rows the target held before.
 */
package pl.dormezo.mpp.imports.parameter.entry.executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.service.ImportParameterEntriesExecutor;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.ParameterManager;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Fills a parameter's matrix with the rows of another parameter (the source).
 */
public class CopyEntriesImportExecutor implements ImportParameterEntriesExecutor {

    private static final Logger log = LoggerFactory.getLogger(CopyEntriesImportExecutor.class);

    private final ParameterDto source;
    private final IntegerProgressListener progressListener;
    private final ParameterManager parameterManager;
    private final MpCrudService2 mpCrudService;

    public CopyEntriesImportExecutor(ParameterDto source, IntegerProgressListener progressListener,
                                     ParameterManager parameterManager, MpCrudService2 mpCrudService) {
        this.source = source;
        this.progressListener = progressListener;
        this.parameterManager = parameterManager;
        this.mpCrudService = mpCrudService;
    }

    /**
     * Copies into the parameter of the given id, read fresh.
     */
    public int importEntries(int targetParameterId) {
        return importEntries(parameterManager.getFreshParameter(targetParameterId));
    }

    @Override
    public int importEntries(ParameterDto target) {
        // Reports step 0 of 1 before the copy and step 1 of 1 after it; nothing is reported while
        // copyRows runs.
        progressListener.nextStep(0, 1);
        // The two nulls are passed to copyRows as they are, and its returned count becomes this
        // method's result.
        int copied = mpCrudService.copyRows(source, target, null, null);
        // Comes after the copy, once the target's rows have changed.
        parameterManager.invalidateInMemoryIndex(target);
        progressListener.nextStep(1, 1);
        // Logged only at debug level, with both parameter codes and the count.
        log.debug("{} rows copied from parameter {} to {}", copied, source.getCode(), target.getCode());
        return copied;
    }
}
