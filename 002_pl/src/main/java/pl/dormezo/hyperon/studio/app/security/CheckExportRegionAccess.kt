/*
 * Joins, through one AND call, any parametrization read right with the read right on the
 * profileCode this instance was built with.
 */
package pl.dormezo.hyperon.studio.app.security

internal class CheckExportRegionAccess(private val profileCode: String) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.hasAnyParametrizationReadRight(),
                check.hasProfileReadRight(profileCode))
    }
}
