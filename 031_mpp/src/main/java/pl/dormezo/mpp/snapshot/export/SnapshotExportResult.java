/*
 * Carries the result of one snapshot export as an immutable value that only the two factories
 * build. A successful result holds the zip path and a null message; a failed one holds the given
 * message and a null path. Callers should check isExportSuccessful before reading either field.
 */
package pl.dormezo.mpp.snapshot.export;

import java.nio.file.Path;

/**
 * Outcome of a snapshot export: the zip written, or why the export failed.
 */
public class SnapshotExportResult {

    private final boolean exportSuccessful;
    private final Path snapshotZipPath;
    private final String message;

    private SnapshotExportResult(boolean exportSuccessful, Path snapshotZipPath, String message) {
        this.exportSuccessful = exportSuccessful;
        this.snapshotZipPath = snapshotZipPath;
        this.message = message;
    }

    /**
     * The message stays null on success, so toString then prints message='null'.
     */
    public static SnapshotExportResult success(Path snapshotZipPath) {
        return new SnapshotExportResult(true, snapshotZipPath, null);
    }

    public static SnapshotExportResult failure(String message) {
        return new SnapshotExportResult(false, null, message);
    }

    public boolean isExportSuccessful() {
        return exportSuccessful;
    }

    public Path getSnapshotZipPath() {
        return snapshotZipPath;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "SnapshotExportResult{exportSuccessful=" + exportSuccessful + ", snapshotZipPath=" + snapshotZipPath
                + ", message='" + message + "'}";
    }
}
