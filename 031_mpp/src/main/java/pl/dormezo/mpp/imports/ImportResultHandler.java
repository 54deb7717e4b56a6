package pl.dormezo.mpp.imports;

/**
 * Receives the status of a mass import once the import has finished.
 */
@FunctionalInterface
public interface ImportResultHandler {

    void handle(ImportStatus importStatus);
}
