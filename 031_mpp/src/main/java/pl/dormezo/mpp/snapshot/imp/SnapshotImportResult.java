package pl.dormezo.mpp.snapshot.imp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import pl.dormezo.mpp.imports.GeneralImportStatus;
import pl.dormezo.mpp.imports.ImportResult;
import pl.dormezo.mpp.snapshot.SnapshotElement;
import pl.dormezo.mpp.snapshot.job.imp.result.ImportJobResult;

/**
 * Outcome of a snapshot import: the result of each element job that ran, in the order they ran.
 * The overall status is ERROR when the import failed as a whole or any element failed, WARNING when
 * an element was imported with a warning, and OK otherwise.
 */
public class SnapshotImportResult {

    private final List<ImportJobResult<? extends ImportResult>> jobResults = new ArrayList<>();
    private boolean failed;
    private String message;

    public static SnapshotImportResult failed(String message) {
        SnapshotImportResult result = new SnapshotImportResult();
        result.failed = true;
        result.message = message;
        return result;
    }

    public void addJobResult(ImportJobResult<? extends ImportResult> jobResult) {
        if (jobResult != null) {
            jobResults.add(jobResult);
        }
    }

    public List<ImportJobResult<? extends ImportResult>> getJobResults() {
        return Collections.unmodifiableList(jobResults);
    }

    public Optional<ImportJobResult<? extends ImportResult>> findJobResult(SnapshotElement element) {
        return jobResults.stream().filter(jobResult -> jobResult.getElement() == element).findFirst();
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public GeneralImportStatus getImportStatus() {
        if (failed || jobResults.stream().anyMatch(ImportJobResult::hasErrors)) {
            return GeneralImportStatus.ERROR;
        }
        if (jobResults.stream().anyMatch(ImportJobResult::hasWarnings)) {
            return GeneralImportStatus.WARNING;
        }
        return GeneralImportStatus.OK;
    }

    @Override
    public String toString() {
        return "SnapshotImportResult{status=" + getImportStatus() + ", message='" + message + "', jobResults=" + jobResults + '}';
    }
}
