/*
 * Fetches the snapshot import history by sending an event to the history port and returning the
 * list it gives back, unchanged.
 */
package pl.dormezo.hyperon.studio.app.snapshot.usecases

import pl.dormezo.hyperon.studio.app.common.UseCase
import pl.dormezo.hyperon.studio.app.snapshot.dto.GetSnapshotHistoryQuery
import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotHistoryResult
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryEvent
import pl.dormezo.hyperon.studio.app.snapshot.out.port.GetSnapshotHistoryPort

class GetSnapshotHistoryUseCase(
	private val getSnapshotHistoryPort: GetSnapshotHistoryPort,
) : UseCase<GetSnapshotHistoryQuery, List<ImportSnapshotHistoryResult>> {

	override fun handle(input: GetSnapshotHistoryQuery): List<ImportSnapshotHistoryResult> {
		// The event is built with no arguments, so nothing from the query reaches the port.
		val event = GetSnapshotHistoryEvent()

		return getSnapshotHistoryPort.handle(event)
	}
}
