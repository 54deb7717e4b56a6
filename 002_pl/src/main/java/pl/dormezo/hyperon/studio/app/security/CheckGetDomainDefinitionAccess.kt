/*
 * Builds the domain definition access check for one profile from the service's profile read-right
 * element.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

/**
 * A value class may hold only one property, so the profile code is its only state.
 */
@JvmInline
internal value class CheckGetDomainDefinitionAccess(private val profileCode: String) : (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasProfileReadRight(profileCode)
}
