/*
 * Builds the condition for deleting a domain type from the any-parametrization write right and the
 * studio modification right; no profile code or ids are involved.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDeleteDomainTypeAccess : (
    AuthorizationService
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.hasAnyParametrizationWriteRight(),
            authorizationService.hasStudioModificationRight(),
        )
    }
}
