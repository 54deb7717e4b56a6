/*
 * Acts as a string function that hands the given code straight to the authorization facade's
 * import-context access check, catching nothing.
 */
package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.AuthorizationFacade

private class GetAccessInfoUseCaseImportContextGrantCheck1(
    private val facade: AuthorizationFacade
) : (String) -> Unit {
    override fun invoke(code: String) {
        facade.checkImportContextAccess(code)
    }
}
