package pl.dormezo.hyperon.studio.adapter.core.tag

import pl.dormezo.mpp.imports.GeneralImportStatus
import pl.dormezo.mpp.imports.category.CategoryImportResult
import pl.dormezo.mpp.imports.tag.TagImportResult
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.service.tag.TagService

/**
 * Imports one tag: an active tag of the same name (any case) is left as it is, otherwise the tag
 * is added with its description and access control.
 */
open class TagImportFacadeWrapper(private val tagService: TagService) {

    fun import(tag: TagDto): TagImportResult {
        if (tagService.get(tag.name).isPresent) {
            return TagImportResult(GeneralImportStatus.OK, CategoryImportResult.Action.NO_CHANGES, tag.name, null)
        }
        return try {
            tagService.add(tag)
            TagImportResult(GeneralImportStatus.OK, CategoryImportResult.Action.CREATE, tag.name, null)
        } catch (e: RuntimeException) {
            TagImportResult(GeneralImportStatus.ERROR, CategoryImportResult.Action.CREATE, tag.name, e.message)
        }
    }
}
