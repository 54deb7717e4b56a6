/*
 * Carries the profile code for loading a domain configuration tree. from copies it out of the
 * incoming GetDomainConfigurationTreeQuery, so only profileCode passes from the in port to the out
 * port.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.app.domainconfiguration.`in`.port.GetDomainConfigurationTreeQuery

data class GetDomainConfigurationTreeEvent(
    val profileCode: String
) {
    companion object {
        fun from(query: GetDomainConfigurationTreeQuery) = GetDomainConfigurationTreeEvent(
            profileCode = query.profileCode
        )
    }
}
