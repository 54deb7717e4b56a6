package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.app.tag.dto.ExportTagListResult

/**
 * Port for export tag list domain objects
 *
 */
interface ExportTagListPort {

    /**
     * Exports tag list
     *
     * @return export result
     */
    fun handle(): ExportTagListResult
}
