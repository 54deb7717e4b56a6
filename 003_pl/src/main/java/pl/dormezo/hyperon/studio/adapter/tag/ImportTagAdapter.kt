/*
 * Imports a single tag. It copies the domain Tag's name, description and access-control flag into
 * a new TagDto and passes that to the import facade. It then maps the facade's result back into
 * the domain TagImportResult.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.tag.TagImportFacadeWrapper
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.ImportTagPort
import pl.dormezo.hyperon.studio.domain.tag.Tag
import pl.dormezo.hyperon.studio.domain.tag.TagImportResult
import pl.dormezo.mpp.mp.api.dto.category.TagDto

internal class ImportTagAdapter(
    private val tagImportFacadeWrapper: TagImportFacadeWrapper,
) : ImportTagPort {

    override fun handle(event: ImportTagEvent): TagImportResult {
        val tag = createTagDto(event.tag)
        val result = tagImportFacadeWrapper.import(tag)
        return toResult(result)
    }

    private fun createTagDto(tag: Tag): TagDto = TagDto().apply {
        name = tag.name
        description = tag.description
        isAccessControl = tag.accessControl
    }

    /**
     * The facade's categoryCode becomes tagName, and its status is mapped through Status.from by
     * enum constant name, so both enums must share constant names.
     */
    private fun toResult(result: pl.dormezo.mpp.imports.tag.TagImportResult) = TagImportResult(
        tagName = result.categoryCode,
        message = result.message,
        status = TagImportResult.Status.from(result.importStatus.name),
    )
}
