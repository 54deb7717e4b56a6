/*
 * Builds the attribute-tree access check for one profile by asking the service for that profile's
 * read right.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

/**
 * A value class may hold only one property, so the profile code is its only state.
 */
@JvmInline
internal value class CheckGetDomainConfigurationAttributeTreeAccess(private val profileCode: String) : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasProfileReadRight(profileCode)
}
