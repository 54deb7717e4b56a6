/*
 * Combines any parametrization read and write rights, then joins that pair with the studio
 * modification right through an outer AND on the given service.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckDuplicateDecisionTableAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.AND(
                        check.hasAnyParametrizationReadRight(),
                        check.hasAnyParametrizationWriteRight()),
                check.hasStudioModificationRight())
    }
}
