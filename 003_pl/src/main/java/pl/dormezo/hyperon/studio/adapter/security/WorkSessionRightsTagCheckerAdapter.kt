/*
 * Decides whether a work session's elements may be written. It collects the tags found for the
 * session's parameters and functions and asks the tag-access service for a write-right verdict on
 * them.
 */
package pl.dormezo.hyperon.studio.adapter.security

import pl.dormezo.hyperon.studio.adapter.core.common.TagManagementDaoWrapper
import pl.dormezo.hyperon.studio.adapter.core.security.TagAccessServiceWrapper
import pl.dormezo.hyperon.studio.app.security.WorkSessionRightsTagCheckerPort
import pl.dormezo.mpp.domain.mp.Tag
import pl.dormezo.mpp.mp.service.converter.TagConverter

/**
 * Klasa posrednicząca pomiędzy warstwą aplikacji, a usługą odpowiedzialną za walidację uprawnień w sesjach roboczych
 */
class WorkSessionRightsTagCheckerAdapter(private val tagManagementDaoWrapper: TagManagementDaoWrapper,
                                         private val tagAccessServiceWrapper: TagAccessServiceWrapper) : WorkSessionRightsTagCheckerPort {
    /**
     * A session whose lookups find no tags gets write access without consulting the access
     * service. Otherwise all tags, including function tags, are converted and checked in a single
     * parameter write-right call.
     */
    override fun hasElementsWriteAccess(workSessionId: Int): Boolean {
        val tags = getElementsTags(workSessionId)
        return tags.isEmpty() || tagAccessServiceWrapper.checkParWriteRight(tagConverter.toDto(tags.toList()))
    }

    /**
     * Union drops tags returned by both lookups, by Tag equality, so each tag is converted and
     * checked only once.
     */
    private fun getElementsTags(workSessionId: Int): Set<Tag> {
        return tagManagementDaoWrapper.findParameterCategoriesBySid(workSessionId)
                .union(tagManagementDaoWrapper.findFunctionCategoriesBySid(workSessionId))
    }

    /**
     * A single converter instance is shared by every adapter instance.
     */
    private companion object {
        private val tagConverter: TagConverter = TagConverter()
    }
}
