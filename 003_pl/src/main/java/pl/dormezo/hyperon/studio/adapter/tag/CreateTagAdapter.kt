/*
 * Creates a tag from a CreateTagEvent, rejecting names an active tag already uses, then copies the
 * event's name, description and access-control flag into a new TagDto and saves it.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.app.tag.out.port.CreateTagEvent
import pl.dormezo.hyperon.studio.app.tag.out.port.CreateTagPort
import pl.dormezo.mpp.mp.api.dto.category.TagDto

class CreateTagAdapter(private val tagServiceWrapper: TagServiceWrapper) : CreateTagPort {

    @Throws(TagExistsException::class)
    override fun handle(event: CreateTagEvent) {
        // The lookup ignores case, so an existing "Finance" blocks the event name "finance" with
        // TagExistsException before anything is saved.
        tagServiceWrapper.findActiveTagByNameIgnoreCase(event.name)?.let { throw TagExistsException(event.name) }
        saveTag(event)
    }

    private fun saveTag(createTagEvent: CreateTagEvent) {
        tagServiceWrapper.addTag(createTagDto(createTagEvent))
    }

    private fun createTagDto(createTagEvent: CreateTagEvent): TagDto {
        val tagDto = TagDto()
        tagDto.name = createTagEvent.name
        tagDto.description = createTagEvent.description
        tagDto.isAccessControl = createTagEvent.accessControl
        return tagDto
    }
}
