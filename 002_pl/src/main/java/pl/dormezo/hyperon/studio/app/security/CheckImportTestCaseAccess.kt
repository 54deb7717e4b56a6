/*
 * Returns only the parametrization read check with no combination, so importing test cases needs
 * no write or modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckImportTestCaseAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasAnyParametrizationReadRight()
    }
}
