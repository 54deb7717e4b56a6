/*
 * Holds the per-function outcomes of a function import and derives from them the codes of
 * functions kept and the count of successful deletions.
 */
package pl.dormezo.mpp.snapshot.job.imp.result;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import pl.dormezo.mpp.imports.function.FunctionImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Results of the function import job.
 */
public class FunctionJobResult extends ImportJobResult<FunctionImportResult> {

    public FunctionJobResult() {
        super(SnapshotElement.FUNCTION);
    }

    /**
     * Codes of the functions the snapshot held (results of deletions excluded).
     */
    public Set<String> getFunctionCodes() {
        // Insertion order and no duplicates: a code reported by several results appears once,
        // where it first appeared, and errored non-delete results still add their code.
        Set<String> codes = new LinkedHashSet<>();
        for (FunctionImportResult result : getResults()) {
            if (result.getAction() != FunctionImportResult.ImportAction.DELETE) {
                codes.add(result.getFunctionCode());
            }
        }
        return codes;
    }

    @Override
    public Optional<Integer> getDeletedCounter() {
        // E.g. three DELETE results, one of them errored, give 2.
        long deleted = getResults().stream()
                .filter(result -> result.getAction() == FunctionImportResult.ImportAction.DELETE && !result.isError())
                .count();
        return Optional.of((int) deleted);
    }
}
