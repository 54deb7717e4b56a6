/*
 * Event for the collection details port that identifies one collection by its path within a
 * profile's domain configuration.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationCollectionDetailsQuery

data class GetDomainConfigurationCollectionDetailsEvent(
    val path: String,
    val profileCode: String
) {
    companion object {
        /**
         * Copies path and profileCode from the query unchanged, without validating or normalising
         * either.
         */
        fun from(query: GetDomainConfigurationCollectionDetailsQuery) =
            GetDomainConfigurationCollectionDetailsEvent(
                path = query.path,
                profileCode = query.profileCode
            )
    }
}
