/*
 * Runs a snapshot export to completion and returns the produced zip as bytes. handle builds a
 * SnapshotConfiguration from the event through the factory, starts the export on the facade
 * wrapper, and blocks on the returned future. It then turns the finished result into either an
 * ExportSnapshotResult or a StudioInternalException. The configuration's working directory is
 * deleted in a finally block whatever the outcome, so the zip must be fully read into memory
 * before handle returns.
 */
package pl.dormezo.hyperon.studio.adapter.snapshot

import java.io.FileInputStream
import java.util.concurrent.CompletableFuture

import org.apache.commons.io.FileUtils

import pl.dormezo.hyperon.common.utils.JobStopper
import pl.dormezo.hyperon.studio.adapter.core.snapshot.SnapshotFacadeWrapper
import pl.dormezo.hyperon.studio.app.exception.StudioInternalException
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotPort
import pl.dormezo.mpp.snapshot.configuration.exp.SnapshotConfiguration
import pl.dormezo.mpp.snapshot.export.SnapshotExportResult

class ExportSnapshotAdapter(
    private val snapshotFacadeWrapper: SnapshotFacadeWrapper,
    private val configurationFactory: ExportSnapshotConfigurationFactory
) : ExportSnapshotPort {

    override fun handle(event: ExportSnapshotEvent): ExportSnapshotResult {
        val configuration = configurationFactory.create(event.config)
        return try {
            // join blocks the calling thread until the export finishes; if the future completed
            // exceptionally it throws CompletionException, which propagates after the finally
            // block has deleted the directory.
            export(configuration, event.profileCode)
                .join()
                .buildExportResult(configuration)
        } finally {
            FileUtils.deleteDirectory(configuration.workingDirectoryPath.toFile())
        }
    }

    private fun export(
        configuration: SnapshotConfiguration,
        profileCode: String?
    ): CompletableFuture<SnapshotExportResult> {
        // A new running stopper is created for each export and not kept anywhere, so nothing in
        // this class can cancel an export once started.
        val stopper = JobStopper.working()
        return snapshotFacadeWrapper.exportSnapshot(configuration, profileCode, stopper)
    }

    private fun SnapshotExportResult.buildExportResult(configuration: SnapshotConfiguration): ExportSnapshotResult {
        if (isExportSuccessful) {
            return buildSuccessResult(configuration)
        }
        // On this path the working directory is removed by handle once this exception propagates.
        throw StudioInternalException("Export snapshot failed. Reason: $message")
    }

    private fun SnapshotExportResult.buildSuccessResult(
        configuration: SnapshotConfiguration
    ): ExportSnapshotResult {
        return try {
            // The whole zip is read into one byte array; use closes the stream even when reading
            // throws.
            ExportSnapshotResult(FileInputStream(snapshotZipPath.toFile()).use { it.readAllBytes() })
        } finally {
            FileUtils.deleteDirectory(configuration.workingDirectoryPath.toFile())
        }
    }
}
