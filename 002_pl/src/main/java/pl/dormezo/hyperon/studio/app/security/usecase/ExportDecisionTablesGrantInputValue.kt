package pl.dormezo.hyperon.studio.app.security.usecase

import pl.dormezo.hyperon.studio.app.security.dto.GetAccessInfoQuery

/**
 * Input value for the export decision tables grant; takes nothing from the query.
 *
 */
private object ExportDecisionTablesGrantInputValue : (GetAccessInfoQuery) -> Unit {
    /**
     * Always Unit, independent of every field carried by the query.
     */
    override fun invoke(query: GetAccessInfoQuery) = Unit
}
