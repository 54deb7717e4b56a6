/*
 * Declares reading all snapshot import records and saving one built from an import's result.
 */
package pl.dormezo.mpp.mp.service.history;

import java.util.List;

import pl.dormezo.mpp.mp.api.dto.history.ImportHistoryDto;
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult;

/**
 * Keeps the history of snapshot imports.
 */
public interface ImportHistoryService {

    List<ImportHistoryDto> getAll();

    /**
     * Takes the auto-commit flag, path and message together with the result.
     */
    void prepareAndSave(boolean isAutoCommitEnabled, String path, String message, SnapshotImportResult importResult);
}
