/*
 * Saves a new bookmark: for DOMAIN bookmarks it first looks up the domain element by the filter's
 * full path and the event's profile code, and writes that element's id into the event's domain
 * filter. It then converts the event with ParameterFilterMapper and saves it through the wrapper.
 * Because the event is changed in place, the lookup must run before mapToDto.
 */
package pl.dormezo.hyperon.studio.adapter.bookmark

import pl.dormezo.hyperon.studio.adapter.core.bookmark.ParameterFilterServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.domainconfiguration.DomainCacheServiceWrapper
import pl.dormezo.hyperon.studio.app.bookmark.dto.BookmarkType
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkEvent
import pl.dormezo.hyperon.studio.app.bookmark.out.port.CreateBookmarkPort
import pl.dormezo.hyperon.studio.app.exception.DomainConfigurationElementNotFoundStudioException
import pl.dormezo.mpp.mp.api.dto.domain.DomainElementDto

class CreateBookmarkAdapter(
    private val parameterFilterServiceAdapter: ParameterFilterServiceWrapper,
    private val domainCacheServiceWrapper: DomainCacheServiceWrapper
) : CreateBookmarkPort {

    override fun handle(event: CreateBookmarkEvent) {
        if (event.type == BookmarkType.DOMAIN) {
            fulfillDomainId(event)
        }
        ParameterFilterMapper
            .mapToDto(event)
            .let { parameterFilterServiceAdapter.save(it) }
    }

    private fun fulfillDomainId(event: CreateBookmarkEvent) {
        getElementOrThrow(event)
            .also { event.domainFilter?.id = it.id }
    }

    /**
     * requireNotNull throws IllegalArgumentException when the domain filter or profile code is
     * null, and a missing element throws with the path, so nothing gets saved.
     */
    private fun getElementOrThrow(event: CreateBookmarkEvent): DomainElementDto {
        val path = requireNotNull(event.domainFilter).fullPath
        return domainCacheServiceWrapper
            .getDomainElement(path, requireNotNull(event.profileCode))
            ?: throw DomainConfigurationElementNotFoundStudioException(path)
    }

}
