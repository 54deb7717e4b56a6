/*
 * Imports an uploaded snapshot archive while holding an import lock. handle first takes the lock
 * for the current user's login, copies the stream into a new temporary directory, starts the
 * import through the facade wrapper and waits for its result. Once the lock is held, every exit
 * from importSnapshot releases it, and the temporary directory is deleted before that release. The
 * temporary archive path is used both as the source in the import configuration and as the string
 * passed to the facade.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import java.io.IOException
import java.io.InputStream
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CompletableFuture

import mu.KotlinLogging
import org.apache.commons.io.FileUtils
import org.springframework.util.FileSystemUtils

import pl.dormezo.hyperon.studio.adapter.core.snapshot.ImportSnapshotLockServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.SnapshotFacadeWrapper
import pl.dormezo.hyperon.studio.app.security.SecurityProvider
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ImportSnapshotPort
import pl.dormezo.mpp.snapshot.TmpDirResolver
import pl.dormezo.mpp.snapshot.configuration.imp.ImportConfiguration
import pl.dormezo.mpp.snapshot.imp.SnapshotImportResult
import pl.dormezo.mpp.snapshot.lock.ImportSnapshotLockedException

class ImportSnapshotAdapter(
    private val snapshotFacadeWrapper: SnapshotFacadeWrapper,
    private val importSnapshotLockServiceWrapper: ImportSnapshotLockServiceWrapper,
    private val securityProvider: SecurityProvider,
) : ImportSnapshotPort {

    companion object {
        private val logger = KotlinLogging.logger {}
        private const val SNAPSHOT_DIR = "snapshot"
        private const val IMPORT_DIR = "import"
        /**
         * Each import gets its own working directory under TMP_DIR/snapshot/import, named by the
         * current time in milliseconds.
         */
        private val SNAPSHOT_IMPORT_TMP_PATH = TmpDirResolver.TMP_DIR.resolve(SNAPSHOT_DIR).resolve(IMPORT_DIR)
    }

    /**
     * The lock must be taken first; if acquiring it fails, nothing is written and no release is
     * attempted.
     */
    override fun handle(event: ImportSnapshotEvent): ImportSnapshotResult {
        acquireLock(event)
        return importSnapshot(event)
    }

    private fun acquireLock(event: ImportSnapshotEvent) {
        try {
            importSnapshotLockServiceWrapper.acquire(event.fileName, securityProvider.getCurrentUserLogin())
        } catch (exc: ImportSnapshotLockedException) {
            // Rewraps the library's lock exception as the studio exception of the same simple
            // name, which carries the IMPORT_SNAPSHOT_LOCKED message code.
            throw pl.dormezo.hyperon.studio.adapter.snapshot.ImportSnapshotLockedException(
                exc
            )
        }
    }

    private fun importSnapshot(event: ImportSnapshotEvent): ImportSnapshotResult {
        val tmpWorkspace = try {
            Files.createDirectories(getUniqueImportTmpDirectory())
        } catch (exc: Throwable) {
            // The lock is already held at this point, so it is released before the directory
            // creation failure is rethrown.
            importSnapshotLockServiceWrapper.release()
            throw exc
        }
        val result = try {
            // join blocks until the import completes, so the lock stays held for the whole import;
            // a failed future surfaces from join as an exception, and the finally block still
            // cleans up.
            writeToFile(event.inputStream, tmpWorkspace, event.fileName)
                .let { importSnapshot(it, event) }
                .join().let(ImportSnapshotResultConverter::convert)
        } finally {
            removeDirectory(tmpWorkspace)
            importSnapshotLockServiceWrapper.release()
        }
        return result
    }

    /**
     * Builds the default configuration for the archive with the event's autocommit flag, then
     * hands it to the facade together with the profile code.
     */
    private fun importSnapshot(zipPath: Path, event: ImportSnapshotEvent): CompletableFuture<SnapshotImportResult> {
        val configuration = createConfiguration(zipPath, event)
        return snapshotFacadeWrapper.importSnapshot(configuration, event.profileCode, zipPath.toString())
    }

    private fun createConfiguration(path: Path, event: ImportSnapshotEvent): ImportConfiguration {
        return ImportConfiguration.createDefaultImportConfiguration(path)
            .apply { isAutocommitEnabled = event.autocommit }
    }

    /**
     * use closes the stream even when the copy or the file name check throws.
     */
    private fun writeToFile(inputStream: InputStream, tmpDir: Path, fileName: String) =
        inputStream.use { resolveInDirectory(tmpDir, fileName).also { outputPath -> FileUtils.copyInputStreamToFile(it, outputPath.toFile()) } }

    private fun resolveInDirectory(baseDir: Path, fileName: String): Path {
        val base = baseDir.toAbsolutePath().normalize()
        val target = base.resolve(fileName).normalize()
        // Keeps the file inside the workspace. With base /tmp/x, "a.zip" gives /tmp/x/a.zip, while
        // "../a.zip" normalizes to /tmp/a.zip and "." gives the base itself, so both of those
        // throw IllegalArgumentException.
        require(target.startsWith(base) && target != base) { "Invalid snapshot file name: $fileName" }
        return target
    }

    private fun getUniqueImportTmpDirectory() = SNAPSHOT_IMPORT_TMP_PATH.resolve(System.currentTimeMillis().toString())

    private fun removeDirectory(directoryPath: Path) {
        // IO failures during deletion are only logged, so they do not replace the import's own
        // result or exception.
        if (Files.exists(directoryPath))
            try {
                FileSystemUtils.deleteRecursively(directoryPath)
            } catch (exc: IOException) {
                logger.error(
                    "There was an error while trying to remove a snapshot export working directory. Error: {}. Message: {}",
                    exc::class.java.simpleName, exc.message
                )
            }
    }
}
