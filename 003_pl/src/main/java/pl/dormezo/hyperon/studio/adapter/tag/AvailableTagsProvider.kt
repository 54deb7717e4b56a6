/*
 * Computes the sorted set of active tag names the current user may write. Holders of PAR_W_ALL get
 * every active tag. Other users get only tags passing a predicate: plain tags need PAR_W, and
 * access-control tags need their own category right.
 */
package pl.dormezo.hyperon.studio.adapter.tag

import java.util.function.Predicate

import pl.dormezo.hyperon.studio.adapter.core.security.TagAccessServiceWrapper
import pl.dormezo.hyperon.studio.adapter.core.tag.TagServiceWrapper
import pl.dormezo.mpp.mp.api.dto.category.TagDto

class AvailableTagsProvider(
    private val tagServiceWrapper: TagServiceWrapper,
    private val tagAccessServiceWrapper: TagAccessServiceWrapper
) {

    fun get(): Set<String> {
        val currentUserAllWriteRights = tagAccessServiceWrapper.getCurrentUserAllWriteRights()
        return if (currentUserAllWriteRights.contains("PAR_W_ALL")) {
            tagServiceWrapper.activeTags.map { tag -> tag.name }
        } else {
            tagServiceWrapper.getActiveTags(filterTagsByUserRights(currentUserAllWriteRights)).map { tag -> tag.name }
        }.toSortedSet()
    }

    private fun filterTagsByUserRights(allWriteTags: Set<String>): Predicate<TagDto> =
        Predicate { tag -> hasRightToTags(allWriteTags, tag) || hasRightToSpecificAccessTags(allWriteTags, tag) }

    private fun hasRightToTags(allWriteTags: Set<String>, tag: TagDto): Boolean {
        return allWriteTags.contains("PAR_W") && !tag.isAccessControl
    }

    private fun hasRightToSpecificAccessTags(allWriteTags: Set<String>, tag: TagDto): Boolean {
        // An access-control tag named "finance" requires the right PAR_W_CAT_FINANCE, because the
        // name is upper-cased before matching.
        return tag.isAccessControl && allWriteTags.contains("PAR_W_CAT_" + tag.name.uppercase())
    }
}
