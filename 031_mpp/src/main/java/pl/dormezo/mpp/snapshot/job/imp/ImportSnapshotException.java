package pl.dormezo.mpp.snapshot.job.imp;

/**
 * Thrown when the files of a snapshot cannot be read or imported.
 */
public class ImportSnapshotException extends RuntimeException {

    public ImportSnapshotException(String message) {
        super(message);
    }

    public ImportSnapshotException(String message, Throwable cause) {
        super(message, cause);
    }
}
