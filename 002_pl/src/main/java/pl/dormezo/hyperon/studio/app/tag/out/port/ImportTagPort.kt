package pl.dormezo.hyperon.studio.app.tag.out.port

import pl.dormezo.hyperon.studio.domain.tag.TagImportResult

/**
 * Port for import a Tag
 *
 */
interface ImportTagPort {

    /**
     * Import tag
     *
     * @param event event
     */
    fun handle(event: ImportTagEvent): TagImportResult
}
