/*
 * Delegates entirely to the service's profiler right check, returning that element as the whole
 * condition.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckProfilerAccess : (AuthorizationService) -> AuthorizationService.Element {

    override fun invoke(authorizationService: AuthorizationService): AuthorizationService.Element {
        return authorizationService.hasProfilerRight()
    }
}
