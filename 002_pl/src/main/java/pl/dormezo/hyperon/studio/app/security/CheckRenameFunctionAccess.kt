/*
 * Works like the decision table rename check, but the third condition is the functions access tag
 * write right for the given ids, alongside parametrization read and studio modification.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckRenameFunctionAccess(private val ids: Set<Int>) : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.run {
            AND(
                AND(
                    hasAnyParametrizationReadRight(),
                    hasStudioModificationRight()
                ),
                hasFunctionsAccessTagWriteRight(ids)
            )
        }
    }
}
