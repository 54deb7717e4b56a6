package pl.dormezo.mpp.imports;

/**
 * Outcome of importing one element: imported, skipped (left as it was), imported with a warning,
 * or failed.
 */
public enum GeneralImportStatus {
    OK,
    SKIP,
    WARNING,
    ERROR
}
