/*
 * Loading test case arguments needs only the parametrization read check, which is returned
 * unchanged from the service.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckLoadTestCaseArgumentsAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
