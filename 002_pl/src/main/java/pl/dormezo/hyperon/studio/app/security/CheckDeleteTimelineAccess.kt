/*
 * Given an AuthorizationService, builds one Element by folding four checks through nested AND
 * calls, innermost first: any parametrization read right, then read and write rights on
 * profileCode, then studio modification.
 */
package pl.dormezo.hyperon.studio.app.security

/**
 * profileCode is fixed per instance, so each profile needs its own instance.
 */
internal class CheckDeleteTimelineAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.AND(
                        check.AND(
                                check.hasAnyParametrizationReadRight(),
                                check.hasProfileReadRight(profileCode)
                        ),
                        check.hasProfileWriteRight(profileCode)
                ),
                check.hasStudioModificationRight())
    }
}
