/*
 * Turns an export command into a port event and returns whatever the export port answers.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotCommand
import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.ExportSnapshotPort

class ExportSnapshotUseCase(
	private val exportSnapshotPort: ExportSnapshotPort,
) : UseCase<ExportSnapshotCommand, ExportSnapshotResult> {

	override fun handle(input: ExportSnapshotCommand): ExportSnapshotResult {
		// Mapping first means the port is handed its own event type, never the command itself.
		val event = ExportSnapshotEvent.from(input)

		return exportSnapshotPort.handle(event)
	}

}
