/*
 * Builds the copyable-elements access check for one profile from the service's profile read-right
 * element.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

/**
 * The inline wrapper keeps just the profile code; each call passes it on to hasProfileReadRight.
 */
@JvmInline
internal value class CheckGetDomainConfigurationCopyableElementsAccess(private val profileCode: String) :
    (AuthorizationService) -> Element {
    override fun invoke(service: AuthorizationService): Element = service.hasProfileReadRight(profileCode)
}
