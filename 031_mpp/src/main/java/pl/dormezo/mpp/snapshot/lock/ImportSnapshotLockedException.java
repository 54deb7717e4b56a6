package pl.dormezo.mpp.snapshot.lock;

/**
 * Thrown when a snapshot import is started while another one holds the import lock.
 */
public class ImportSnapshotLockedException extends RuntimeException {

    private final String lockedBy;

    private final String fileName;

    public ImportSnapshotLockedException(String fileName, String lockedBy) {
        super("snapshot import is locked by " + lockedBy + " importing " + fileName);
        this.fileName = fileName;
        this.lockedBy = lockedBy;
    }

    public String getLockedBy() {
        return lockedBy;
    }

    public String getFileName() {
        return fileName;
    }
}
