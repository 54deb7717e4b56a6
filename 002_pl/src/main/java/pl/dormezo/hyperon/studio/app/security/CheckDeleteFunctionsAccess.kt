/*
 * Builds the condition for deleting the functions whose ids are given at construction. The
 * any-parametrization read right and the studio modification right are paired first, then combined
 * with the functions access tag write right over those ids.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckDeleteFunctionsAccess(
    private val ids: Set<Int>,
) : (
    AuthorizationService,
) -> AuthorizationService.Element {
    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.AND(
            authorizationService.AND(
                authorizationService.hasAnyParametrizationReadRight(),
                authorizationService.hasStudioModificationRight(),
            ),
            authorizationService.hasFunctionsAccessTagWriteRight(ids),
        )
    }
}
