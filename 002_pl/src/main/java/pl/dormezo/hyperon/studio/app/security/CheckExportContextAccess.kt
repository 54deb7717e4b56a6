/*
 * Pairs any parametrization read right with the literal right "PAR_W" through AND, then combines
 * that pair with the studio modification right.
 */
package pl.dormezo.hyperon.studio.app.security

internal object CheckExportContextAccess : (AuthorizationService) -> AuthorizationService.Element {
    override fun invoke(check: AuthorizationService): AuthorizationService.Element {
        return check.AND(
                check.AND(
                        check.hasAnyParametrizationReadRight(),
                        check.hasRight("PAR_W")),
                check.hasStudioModificationRight())
    }
}
