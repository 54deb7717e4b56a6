/*
 * Applies a tag update event. It looks up the active tag by name ignoring case and rejects the
 * update if the tag is in use or the new name is already taken. It then overwrites the name,
 * description and access-control flag and saves through the wrapper. Validation runs before the
 * update because the update mutates the fetched TagDto in place.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.TagNotFoundException
import pl.dormezo.hyperon.studio.app.tag.out.port.UpdateTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.UpdateTagPort
import pl.dormezo.mpp.mp.api.dto.category.TagDto

class UpdateTagAdapter(private val tagServiceWrapper: TagServiceWrapper) : UpdateTagPort {
    override fun handle(event: UpdateTagEvent) {
        val existedTag = getTagOrThrow(event.name)

        validate(event, existedTag)

        update(event, existedTag)
    }

    private fun validate(event: UpdateTagEvent, existedTag: TagDto) {
        validateTagIsNotUsed(existedTag)
        validateNewNameIsUnique(event)
    }

    private fun getTagOrThrow(name: String): TagDto =
            tagServiceWrapper.findActiveTagByNameIgnoreCase(name) ?: throw TagNotFoundException(name)

    private fun validateTagIsNotUsed(existedTag: TagDto) {
        if (tagServiceWrapper.isTagUsed(existedTag.id)) {
            throw TagIsUsedUpdateException(existedTag.name)
        }
    }

    private fun validateNewNameIsUnique(event: UpdateTagEvent) {
        // Uniqueness is checked only when the name changes; otherwise the case-insensitive lookup
        // could return the tag being updated and throw.
        if (event.nameChanged()) {
            validateNewNameIsUnique(event.newName)
        }
    }

    private fun validateNewNameIsUnique(name: String) {
        if (tagServiceWrapper.findActiveTagByNameIgnoreCase(name) != null) {
            throw TagExistsException(name)
        }
    }

    private fun update(event: UpdateTagEvent, existedTag: TagDto): Boolean =
            tagServiceWrapper.updateTag(prepareTagForUpdate(event, existedTag))

    /**
     * Mutates and returns the same fetched instance, which is then passed to updateTag.
     */
    private fun prepareTagForUpdate(event: UpdateTagEvent, existedTag: TagDto): TagDto =
            existedTag.apply {
                name = event.newName
                description = event.description
                isAccessControl = event.accessControl
            }
}
