package pl.dormezo.mpp.snapshot.job.imp.result;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;

/**
 * Results of importing one kind of snapshot element: one result per element, counters of
 * imported, deleted and skipped elements, and the elements changed in a work session that was not
 * published (when autocommit is off). The deleted and skipped counters are empty when the job did
 * not count them.
 */
public class ImportJobResult<T extends ImportResult> {

    private final SnapshotElement element;
    private final List<T> results = new ArrayList<>();
    private final List<String> unpublishedChanges = new ArrayList<>();
    private Integer deletedCounter;
    private Integer skippedCounter;

    public ImportJobResult(SnapshotElement element) {
        this.element = element;
    }

    public SnapshotElement getElement() {
        return element;
    }

    public void addImportResult(T result) {
        if (result != null) {
            results.add(result);
        }
    }

    public void addImportResults(Collection<? extends T> importResults) {
        if (importResults != null) {
            importResults.forEach(this::addImportResult);
        }
    }

    public List<T> getResults() {
        return Collections.unmodifiableList(results);
    }

    /**
     * Elements imported, with or without a warning.
     */
    public int getImportCounter() {
        return (int) results.stream()
                .filter(result -> result.getImportStatus() == GeneralImportStatus.OK
                        || result.getImportStatus() == GeneralImportStatus.WARNING)
                .count();
    }

    public Optional<Integer> getDeletedCounter() {
        return Optional.ofNullable(deletedCounter);
    }

    public void setDeletedCounter(Integer deletedCounter) {
        this.deletedCounter = deletedCounter;
    }

    public Optional<Integer> getSkippedCounter() {
        if (skippedCounter != null) {
            return Optional.of(skippedCounter);
        }
        long skipped = results.stream().filter(result -> result.getImportStatus() == GeneralImportStatus.SKIP).count();
        return skipped == 0 ? Optional.empty() : Optional.of((int) skipped);
    }

    public void setSkippedCounter(Integer skippedCounter) {
        this.skippedCounter = skippedCounter;
    }

    public List<String> getUnpublishedChanges() {
        return Collections.unmodifiableList(unpublishedChanges);
    }

    public void addUnpublishedChange(String elementCode) {
        unpublishedChanges.add(elementCode);
    }

    public boolean hasErrors() {
        return results.stream().anyMatch(ImportResult::isError);
    }

    public boolean hasWarnings() {
        return results.stream().anyMatch(result -> result.getImportStatus() == GeneralImportStatus.WARNING);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{element=" + element + ", results=" + results.size()
                + ", imported=" + getImportCounter() + ", deleted=" + deletedCounter + "}";
    }
}
