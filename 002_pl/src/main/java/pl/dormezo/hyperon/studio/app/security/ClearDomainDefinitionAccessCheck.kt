/*
 * Returns the single DOMAIN_DEF_W_REMOVAL check directly, so it needs no with(check) or AND
 * joining.
 */
package pl.dormezo.hyperon.studio.app.security

internal object ClearDomainDefinitionAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element =
        check.hasRight("DOMAIN_DEF_W_REMOVAL")
}
