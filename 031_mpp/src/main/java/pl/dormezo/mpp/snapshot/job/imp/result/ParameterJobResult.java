/*
 * Holds the per-parameter outcomes of a parameter import and derives from them the parameter codes
 * kept and the count of successful deletions.
 */
package pl.dormezo.mpp.snapshot.job.imp.result;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

import pl.dormezo.mpp.imports.parameter.ParameterImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Results of the parameter import job.
 */
public class ParameterJobResult extends ImportJobResult<ParameterImportResult> {

    public ParameterJobResult() {
        super(SnapshotElement.PARAM);
    }

    /**
     * Codes of every result whose action is not DELETE, errored ones included, once each in order
     * of first appearance.
     */
    public Set<String> getParameterCodes() {
        Set<String> codes = new LinkedHashSet<>();
        for (ParameterImportResult result : getResults()) {
            if (result.getAction() != ParameterImportResult.ImportAction.DELETE) {
                codes.add(result.getParameterCode());
            }
        }
        return codes;
    }

    @Override
    public Optional<Integer> getDeletedCounter() {
        // An errored DELETE is not counted.
        long deleted = getResults().stream()
                .filter(result -> result.getAction() == ParameterImportResult.ImportAction.DELETE && !result.isError())
                .count();
        return Optional.of((int) deleted);
    }
}
