/*
 * Nests AND three times over the service passed in: the any-parametrization read element, then
 * read and write elements for the stored profileCode, and finally the studio modification element.
 */
package pl.dormezo.hyperon.studio.app.security

/**
 * Each instance is bound to a single profileCode given at construction.
 */
internal class CheckDeleteVersionAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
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
