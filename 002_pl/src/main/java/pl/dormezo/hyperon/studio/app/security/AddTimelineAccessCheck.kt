/*
 * Builds the authorization element for adding a timeline: any-parametrization read, read and write
 * on the given profile, and studio modification, all joined by AND.
 */
package pl.dormezo.hyperon.studio.app.security

internal class AddTimelineAccessCheck(
    private val profileCode: String
) : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(
        check: AuthorizationService
    ): AuthorizationService.Element = with(check) {
        check.hasAnyParametrizationReadRight() AND
            check.hasProfileReadRight(profileCode) AND
            check.hasProfileWriteRight(profileCode) AND
            check.hasStudioModificationRight()
    }
}
