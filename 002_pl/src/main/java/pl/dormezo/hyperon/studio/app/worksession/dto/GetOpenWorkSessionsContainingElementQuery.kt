/*
 * Describes a lookup for open work sessions that hold a named element, and turns it into the
 * outgoing event with the region version id and a normalized name.
 */
package pl.dormezo.hyperon.studio.app.worksession.dto

import pl.dormezo.hyperon.studio.app.worksession.out.port.GetOpenWorkSessionsContainingElementEvent
import pl.dormezo.hyperon.studio.domain.commons.ElementType

data class GetOpenWorkSessionsContainingElementQuery(
        val name: String,
        val type: ElementType,
        val profileCode: String?
) {
    internal fun toEvent(regionVersionId: Int?) =
            GetOpenWorkSessionsContainingElementEvent(buildName(), type, regionVersionId)

    // Domain elements are identified by the profile code followed by a path wrapped in slashes.
    private fun buildName(): String {
        return if (type == ElementType.DOMAIN) {
            // Slashes are added only where missing, so name "a/b" with profile code "P" and name
            // "/a/b/" both become "P/a/b/"; other element types keep the name unchanged.
            var domainName = if (!name.endsWith("/")) "$name/" else name
            domainName = if (!domainName.startsWith("/")) "/$domainName" else domainName
            "$profileCode$domainName"
        } else {
            name
        }
    }
}
