/*
 * Resolves tag names to active tags and assigns them to domain elements, functions or parameters
 * once the caller is allowed to use them. Each setTags variant looks up every name, then runs the
 * access check, and writes only after both pass, so a failure leaves the target unchanged.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.hyperon.studio.app.exception.TagNotFoundException
import pl.dormezo.hyperon.studio.app.exception.UnauthorizedTagsUsageException
import pl.dormezo.mpp.mp.api.dto.ParameterDto
import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto

class TagService(
    private val tagServiceWrapper: TagServiceWrapper,
    private val availableTagsProvider: AvailableTagsProvider
) {
    /**
     * Does nothing when [tags] is null; otherwise resolves the tags, checks access to them and sets them.
     */
    fun setTags(domainElement: DomainElementDto, tags: Set<String>?) {
        if (tags == null) return
        // An empty set passes both steps and replaces the element's tags with an empty list; only
        // null leaves them as they are.
        val tagDtos = getTagDtos(tags)
        checkAccessToTags(tags)
        domainElement.tags = tagDtos.toList()
    }

    fun setTags(function: FunctionDto, tags: Set<String>?) {
        if (tags == null) return
        val tagDtos = getTagDtos(tags)
        checkAccessToTags(tags)
        TagSetter.setTags(function, tagDtos)
    }

    fun setTags(parameter: ParameterDto, tags: Set<String>?) {
        if (tags == null) return
        val tagDtos = getTagDtos(tags)
        checkAccessToTags(tags)
        TagSetter.setTags(parameter, tagDtos)
    }

    fun getTagDtos(tags: Set<String>): Set<TagDto> {
        return tags.map(this::getTag).toSet()
    }

    fun checkAccessToTags(tags: Set<String>) {
        val availableTags = availableTagsProvider.get()
            .toSet()
        // The difference compares names exactly, while getTag matches case-insensitively: asking
        // for "Risk" when only "risk" is available resolves the tag but still reports "Risk" as
        // unauthorized.
        val unauthorizedTags = tags - availableTags
        if (unauthorizedTags.isNotEmpty()) {
            throw UnauthorizedTagsUsageException(unauthorizedTags)
        }
    }

    private fun getTag(name: String): TagDto {
        return tagServiceWrapper.findActiveTagByNameIgnoreCase(name) ?: throw TagNotFoundException(name)
    }
}
