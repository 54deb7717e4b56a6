/*
 * Builds the element-details access check by joining the profile read right with the element
 * access-tag read right through AND.
 */
package pl.dormezo.hyperon.studio.app.security

import pl.dormezo.hyperon.studio.app.security.AuthorizationService.Element

/**
 * This is a plain class rather than a value class because it carries two properties.
 */
internal class CheckGetDomainConfigurationElementDetailsAccess(
    private val profileCode: String,
    private val ids: Set<Int>
) : (AuthorizationService) -> Element {
    /**
     * Both operand elements are built before AND receives them.
     */
    override fun invoke(service: AuthorizationService): Element = service.AND(
        service.hasProfileReadRight(profileCode),
        service.hasDomainConfigurationElementsAccessTagReadRight(ids)
    )
}
