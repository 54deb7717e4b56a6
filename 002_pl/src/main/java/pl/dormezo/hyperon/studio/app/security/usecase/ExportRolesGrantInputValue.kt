package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export roles grant; takes nothing from the query.
 *
 */
private object ExportRolesGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Always Unit, whatever the query holds; the argument goes unused.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
