/*
 * Joins the any-parametrization read and write rights with the studio modification right through
 * nested service.AND calls.
 */
package pl.dormezo.hyperon.studio.app.security

object ImportDecisionTablesAccessCheck : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(service: AuthorizationService) =
        service.AND(service.AND(service.hasAnyParametrizationReadRight(), service.hasAnyParametrizationWriteRight()), service.hasStudioModificationRight())
}
