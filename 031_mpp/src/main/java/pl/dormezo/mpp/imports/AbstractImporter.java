package pl.dormezo.mpp.imports;

/**
 * Base of the importers of uploaded files: the uploaded file, the status the import fills in and
 * the handler told when it ends.
 */
public abstract class AbstractImporter {

    /**
     * GLOBAL: every file is validated before any is imported, and one invalid file stops the
     * import. FILE: each valid file is imported, invalid files are skipped.
     */
    public enum ValidationLevel {
        GLOBAL,
        FILE
    }

    protected final String uploadedFilename;
    protected final ImportResultHandler handler;
    protected final ValidationLevel validationLevel;
    protected final ImportStatus importStatus = new ImportStatus();

    protected AbstractImporter(String uploadedFilename, ImportResultHandler handler, ValidationLevel validationLevel) {
        this.uploadedFilename = uploadedFilename;
        this.handler = handler;
        this.validationLevel = validationLevel;
    }

    public String getUploadedFilename() {
        return uploadedFilename;
    }

    /**
     * Asks the import to stop; it stops at the next entry it checks the status for.
     */
    public void interrupt() {
        importStatus.setInterrupted(true);
    }

    /**
     * Marks the import finished and hands its status to the handler.
     */
    protected void finish() {
        importStatus.setFinished(true);
        if (handler != null) {
            handler.handle(importStatus);
        }
    }
}
