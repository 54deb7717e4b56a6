/*
 * Exposes the param write check for a list of tags and the current user's full set of write tags
 * from TagAccessService.
 */
package pl.dormezo.hyperon.studio.adapter.core.security

import pl.dormezo.mpp.mp.api.dto.category.TagDto
import pl.dormezo.mpp.mp.service.tag.TagAccessService

class TagAccessServiceWrapper(
    private val tagAccessService: TagAccessService
) {
    fun checkParWriteRight(tags: List<TagDto>): Boolean {
        return tagAccessService.checkParWriteRight(tags)
    }

    /**
     * Returns the service's currentUserAllWriteTags value as is.
     */
    fun getCurrentUserAllWriteRights(): Set<String> {
        return tagAccessService.currentUserAllWriteTags
    }
}
