/*
 * Event sent to the attribute tree port, holding only the profile code taken from the query.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationAttributeTreeQuery

data class GetDomainConfigurationAttributeTreeEvent(
    val profileCode: String
) {
    companion object {
        /**
         * Maps query.profileCode one-to-one; any other query fields are not carried over.
         */
        fun from(query: GetDomainConfigurationAttributeTreeQuery) = GetDomainConfigurationAttributeTreeEvent(
            profileCode = query.profileCode
        )
    }
}
