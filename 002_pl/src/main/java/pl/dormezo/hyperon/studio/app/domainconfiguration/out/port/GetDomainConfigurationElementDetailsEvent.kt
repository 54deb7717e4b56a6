/*
 * Event for the element details port that carries an element path and a profile code.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationElementDetailsQuery

data class GetDomainConfigurationElementDetailsEvent(
    val path: String,
    val profileCode: String
) {
    companion object {
        /**
         * Builds the event from the matching query, copying path and profileCode field for field
         * without checks.
         */
        fun from(query: GetDomainConfigurationElementDetailsQuery) =
            GetDomainConfigurationElementDetailsEvent(
                path = query.path,
                profileCode = query.profileCode
            )
    }
}
