/*
 * Outbound port whose implementation turns an export event into an ExportSnapshotResult.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

import pl.dormezo.hyperon.studio.app.snapshot.dto.ExportSnapshotResult

interface ExportSnapshotPort {
    fun handle(event: ExportSnapshotEvent): ExportSnapshotResult
}
