package pl.dormezo.hyperon.studio.adapter.core.snapshot

import java.nio.file.Paths
import java.util.concurrent.CompletableFuture
import org.springframework.security.core.context.SecurityContextHolder
import pl.dormezo.hyperon.common.utils.JobStopper
import pl.dormezo.mpp.mp.service.history.ImportHistoryService
import pl.dormezo.mpp.snapshot.SnapshotFacade
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult

/**
 * Snapshot export and import through the core's facade, run under the security context of the
 * calling user.
 */
open class SnapshotFacadeWrapper(private val snapshotFacade: SnapshotFacade, private val importHistoryService: ImportHistoryService) {

    /**
     * Starts the export; a stopper already stopped cancels the running export's future.
     */
    fun exportSnapshot(configuration: SnapshotConfiguration, profileCode: String?, stopper: JobStopper): CompletableFuture<SnapshotExportResult> {
        val future = snapshotFacade.exportSnapshot(configuration, SecurityContextHolder.getContext(), profileCode)
        if (stopper.isStopped) {
            future.cancel(true)
        }
        return future
    }

    /**
     * Imports the zip file that the configuration points at (zipPath) and records the import, under
     * the file's name, in the import history.
     */
    fun importSnapshot(configuration: ImportConfiguration, profileCode: String?, zipPath: String): CompletableFuture<SnapshotImportResult> {
        val result = snapshotFacade.importSnapshot(configuration, SecurityContextHolder.getContext(), profileCode).join()
        importHistoryService.prepareAndSave(configuration.isAutocommitEnabled, Paths.get(zipPath).fileName.toString(), null, result)
        return CompletableFuture.completedFuture(result)
    }
}
