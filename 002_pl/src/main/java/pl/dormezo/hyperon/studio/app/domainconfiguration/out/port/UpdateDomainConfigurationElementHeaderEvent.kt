/*
 * Carries an updated element header together with its profile code and the code it had before the
 * update.
 */
package pl.dormezo.hyperon.studio.app.domainconfiguration.out.port

import pl.dormezo.hyperon.studio.domain.domainconfiguration.DomainConfigurationCollectionElementHeader

data class UpdateDomainConfigurationElementHeaderEvent(
    val header: DomainConfigurationCollectionElementHeader,
    val profileCode: String,
    val oldCode: String
)
