/*
 * Gives a read-only view of the snapshot import history.
 */
package pl.dormezo.hyperon.studio.adapter.core.snapshot

import pl.dormezo.mpp.mp.api.dto.history.ImportHistoryDto
import pl.dormezo.mpp.mp.service.history.ImportHistoryService

/**
 * The history of snapshot imports.
 */
open class ImportHistoryServiceWrapper(private val importHistoryService: ImportHistoryService) {

    /**
     * Each read asks the service again; nothing is cached here.
     */
    val all: List<ImportHistoryDto>
        get() = importHistoryService.all
}
