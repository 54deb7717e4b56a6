/*
 * Outbound port whose implementation consumes an import event and reports an ImportSnapshotResult.
 */
package pl.dormezo.hyperon.studio.app.snapshot.out.port

import pl.dormezo.hyperon.studio.app.snapshot.dto.ImportSnapshotResult

interface ImportSnapshotPort {
    fun handle(event: ImportSnapshotEvent): ImportSnapshotResult
}
